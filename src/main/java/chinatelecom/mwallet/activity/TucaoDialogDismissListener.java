/*
 * OK handler for the feedback-failure dialog, which is never stored in recommendDialog; it keeps
 * that dialog itself and only dismisses it, leaving the activity and typed inputs intact.
 */
package chinatelecom.mwallet.activity;

import android.view.View;

import chinatelecom.mwallet.dialog.OneButtonDialog;

class TucaoDialogDismissListener implements View.OnClickListener {
    private final OneButtonDialog errorDialog;
    final HelpHandler handler;

    TucaoDialogDismissListener(HelpHandler helpHandler, OneButtonDialog oneButtonDialog) {
        this.handler = helpHandler;
        this.errorDialog = oneButtonDialog;
    }

    @Override
    public void onClick(View v) {
        this.errorDialog.dismiss();
    }
}
