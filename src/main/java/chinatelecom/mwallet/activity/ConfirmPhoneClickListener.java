/*
 * Confirm handler for the phone dialog: it shows the activity's loading indicator, asks the
 * activity to query service for the captured phone, then closes the dialog.
 */
package chinatelecom.mwallet.activity;

import android.view.View;

import chinatelecom.mwallet.dialog.ConfirmDialog;

class ConfirmPhoneClickListener implements View.OnClickListener {
    private final ConfirmDialog confirmDialog;
    private final String phone;
    final ServiceQuestionActivity activity;

    ConfirmPhoneClickListener(ServiceQuestionActivity serviceQuestionActivity, String str, ConfirmDialog confirmDialog) {
        this.activity = serviceQuestionActivity;
        this.phone = str;
        this.confirmDialog = confirmDialog;
    }

    @Override
    public void onClick(View v) {
        // The phone string is fixed when the listener is built, so later edits to the input field
        // do not change what is queried.
        this.activity.showLoading();
        this.activity.queryService(this.phone);
        this.confirmDialog.dismiss();
    }
}
