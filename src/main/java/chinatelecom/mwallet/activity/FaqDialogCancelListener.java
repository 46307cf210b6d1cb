/*
 * Click handler that dismisses the helper dialog held by the AppletManagerHandler's activity,
 * reading that field at click time, so it must be set.
 */
package chinatelecom.mwallet.activity;

import android.view.View;

class FaqDialogCancelListener implements View.OnClickListener {
    final AppletManagerHandler handler;

    FaqDialogCancelListener(AppletManagerHandler appletManagerHandler) {
        this.handler = appletManagerHandler;
    }

    @Override
    public void onClick(View v) {
        this.handler.activity.helper.dismiss();
    }
}
