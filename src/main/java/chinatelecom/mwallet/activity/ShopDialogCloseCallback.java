/*
 * Dismiss callback for ShopActivity. It queries the network executor's availability, then
 * dismisses the loading dialog if one is still referenced.
 */
package chinatelecom.mwallet.activity;

import chinatelecom.mwallet.dialog.DismissCallback;
import chinatelecom.mwallet.network.CTWalletQueryManager;

class ShopDialogCloseCallback implements DismissCallback {
    final ShopActivity activity;

    ShopDialogCloseCallback(ShopActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismissed() {
        CTWalletQueryManager.getInstance(activity.getApplicationContext()).getExecutor().isAvailable();
        if (activity.loadingDialog != null) {
            activity.loadingDialog.dismiss();
            // Clearing the field makes any later call skip the dismiss.
            activity.loadingDialog = null;
        }
    }
}
