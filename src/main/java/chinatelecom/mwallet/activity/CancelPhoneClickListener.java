/*
 * Cancel handler for a ConfirmDialog shown by ServiceQuestionActivity: it only dismisses that
 * dialog, and onClick never uses the stored activity reference.
 */
package chinatelecom.mwallet.activity;

import android.view.View;

import chinatelecom.mwallet.dialog.ConfirmDialog;

class CancelPhoneClickListener implements View.OnClickListener {
    private final ConfirmDialog confirmDialog;
    final ServiceQuestionActivity activity;

    CancelPhoneClickListener(ServiceQuestionActivity serviceQuestionActivity, ConfirmDialog confirmDialog) {
        this.activity = serviceQuestionActivity;
        this.confirmDialog = confirmDialog;
    }

    @Override
    public void onClick(View v) {
        this.confirmDialog.dismiss();
    }
}
