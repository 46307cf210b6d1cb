/*
 * Runs when a dialog is dismissed. It calls isAvailable on the query manager's executor, stops
 * both pull gestures, and closes FindActivity's loading dialog.
 */
package chinatelecom.mwallet.activity;

import chinatelecom.mwallet.dialog.DismissCallback;
import chinatelecom.mwallet.network.CTWalletQueryManager;

class ResetListCallback
    implements DismissCallback {

    final FindActivity activity;

    ResetListCallback(FindActivity findActivity) {
        activity = findActivity;
    }

    @Override
    public void onDismissed() {
        CTWalletQueryManager.getInstance(this.activity.getApplicationContext()).getExecutor().isAvailable();
        this.activity.listView.stopLoadMore();
        this.activity.listView.stopRefresh();
        // The null check and the clearing of the field make a second dismissal do nothing.
        if (this.activity.loadingDialog != null) {
            this.activity.loadingDialog.dismiss();
            this.activity.loadingDialog = null;
        }
    }
}
