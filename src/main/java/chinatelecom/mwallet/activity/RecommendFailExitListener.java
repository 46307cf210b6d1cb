/*
 * OK handler for the failed-recommendation dialog: it dismisses recommendDialog and finishes
 * ServiceQuestionActivity, just as the success listener does.
 */
package chinatelecom.mwallet.activity;

import android.view.View;

class RecommendFailExitListener implements View.OnClickListener {
    final HelpHandler handler;

    RecommendFailExitListener(HelpHandler helpHandler) {
        this.handler = helpHandler;
    }

    @Override
    public void onClick(View v) {
        this.handler.activity.recommendDialog.dismiss();
        this.handler.activity.finish();
    }
}
