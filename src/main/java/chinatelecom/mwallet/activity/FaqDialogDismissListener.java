/*
 * Dismisses the helper dialog of the AppletManagerHandler's activity on click, the same single
 * action as FaqDialogCancelListener performs.
 */
package chinatelecom.mwallet.activity;

import android.view.View;

class FaqDialogDismissListener implements View.OnClickListener {
    final AppletManagerHandler handler;

    FaqDialogDismissListener(AppletManagerHandler appletManagerHandler) {
        this.handler = appletManagerHandler;
    }

    @Override
    public void onClick(View v) {
        this.handler.activity.helper.dismiss();
    }
}
