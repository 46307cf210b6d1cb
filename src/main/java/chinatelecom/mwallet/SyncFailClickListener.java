/*
 * OK handler for the failed-sync dialog. It dismisses alertDialog and then reloads the activity's
 * cards, the same steps the success handler takes.
 */
package chinatelecom.mwallet;

import android.view.View;

class SyncFailClickListener implements View.OnClickListener {

    final AppletSyncCallback callback;

    SyncFailClickListener(AppletSyncCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        callback.activity.alertDialog.dismiss();
        callback.activity.refreshCards();
    }
}
