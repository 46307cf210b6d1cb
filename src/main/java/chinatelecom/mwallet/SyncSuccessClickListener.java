/*
 * OK handler for the successful-sync dialog. It dismisses the dialog held in alertDialog, then
 * reloads the card list.
 */
package chinatelecom.mwallet;

import android.view.View;

class SyncSuccessClickListener implements View.OnClickListener {

    final AppletSyncCallback callback;

    SyncSuccessClickListener(AppletSyncCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        callback.activity.alertDialog.dismiss();
        callback.activity.refreshCards();
    }

}
