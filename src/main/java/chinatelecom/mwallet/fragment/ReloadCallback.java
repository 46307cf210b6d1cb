/*
 * Runs when a dialog is dismissed: it ends any running list refresh or load-more animation, then
 * closes and drops the fragment's loading dialog.
 */
package chinatelecom.mwallet.fragment;

import chinatelecom.mwallet.dialog.DismissCallback;
import chinatelecom.mwallet.network.CTWalletQueryManager;

class ReloadCallback implements DismissCallback {
    final FindFragment fragment;

    ReloadCallback(FindFragment findFragment) {
        this.fragment = findFragment;
    }

    @Override
    public void onDismissed() {
        CTWalletQueryManager.getInstance(this.fragment.getActivity()).getExecutor().isAvailable();
        this.fragment.listView.stopLoadMore();
        this.fragment.listView.stopRefresh();
        // The null check lets this run repeatedly, and clearing the field makes a second dismiss
        // skip the dialog.
        if (this.fragment.loadingDialog != null) {
            this.fragment.loadingDialog.dismiss();
            this.fragment.loadingDialog = null;
        }
    }
}
