package chinatelecom.mwallet.activity;

import chinatelecom.mwallet.dialog.DismissCallback;
import chinatelecom.mwallet.network.CTWalletQueryManager;

/**
 * Runs when the search loading dialog is dismissed: the pending query is cancelled and the
 * reference is cleared.
 */
class PpseCancelListener implements DismissCallback {
    final SearchActivity activity;

    PpseCancelListener(SearchActivity searchActivity) {
        this.activity = searchActivity;
    }

    @Override
    public void onDismissed() {
        CTWalletQueryManager.getInstance(this.activity).getExecutor().isAvailable();
        if (this.activity.loadingDialog != null) {
            this.activity.loadingDialog.dismiss();
            this.activity.loadingDialog = null;
        }
    }
}
