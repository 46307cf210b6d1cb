/*
 * OK-button listener for the download success dialog. It closes and clears pendingDialog,
 * broadcasts the store refresh with ikey 1, then resets isAppletDownloading.
 */
package chinatelecom.mwallet.activity;

import android.content.Intent;
import android.view.View;

import chinatelecom.mwallet.CTWalletApplication;

class UnionSuccessDismissListener implements View.OnClickListener {
    final SearchHandler handler;

    UnionSuccessDismissListener(SearchHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(View v) {
        handler.activity.pendingDialog.dismiss();
        handler.activity.pendingDialog = null;
        Intent intent = new Intent("chinatelecom.mwallet.toRefreshAppletStore");
        intent.putExtra("ikey", 1);
        handler.activity.sendBroadcast(intent);
        // With the flag cleared, SearchHandler stops showing download progress, failure and
        // success dialogs.
        CTWalletApplication.isAppletDownloading = false;
    }
}
