package chinatelecom.mwallet.activity;

import chinatelecom.mwallet.dialog.DismissCallback;
import chinatelecom.mwallet.network.CTWalletQueryManager;

/**
 * Cancels the pending notice request when the loading dialog is dismissed.
 */
class LoadingDismissCallback implements DismissCallback {
    final MyMessageActivity activity;

    LoadingDismissCallback(MyMessageActivity myMessageActivity) {
        this.activity = myMessageActivity;
    }

    @Override
    public void onDismissed() {
        CTWalletQueryManager.getInstance(this.activity).getExecutor().isAvailable();
    }
}
