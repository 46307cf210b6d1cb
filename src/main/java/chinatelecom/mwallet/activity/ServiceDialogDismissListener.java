/*
 * OK handler for the feedback-success dialog: it only dismisses recommendDialog, leaving
 * ServiceQuestionActivity open with its cleared inputs.
 */
package chinatelecom.mwallet.activity;

import android.view.View;

class ServiceDialogDismissListener implements View.OnClickListener {
    final HelpHandler handler;

    ServiceDialogDismissListener(HelpHandler helpHandler) {
        this.handler = helpHandler;
    }

    @Override
    public void onClick(View v) {
        this.handler.activity.recommendDialog.dismiss();
    }
}
