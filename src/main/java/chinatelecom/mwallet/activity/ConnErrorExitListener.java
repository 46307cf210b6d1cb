/*
 * OK handler for HelpHandler's code 1 error dialog: it dismisses the activity's current
 * recommendDialog and then finishes ServiceQuestionActivity.
 */
package chinatelecom.mwallet.activity;

import android.view.View;

class ConnErrorExitListener implements View.OnClickListener {
    final HelpHandler handler;

    ConnErrorExitListener(HelpHandler helpHandler) {
        this.handler = helpHandler;
    }

    @Override
    public void onClick(View v) {
        this.handler.activity.recommendDialog.dismiss();
        this.handler.activity.finish();
    }
}
