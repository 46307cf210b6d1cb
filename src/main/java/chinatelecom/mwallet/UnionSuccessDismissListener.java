package chinatelecom.mwallet;

import android.content.Intent;
import android.view.View;

class UnionSuccessDismissListener implements View.OnClickListener {

    final MainActivityHandler handler;

    UnionSuccessDismissListener(MainActivityHandler handler) {
        this.handler = handler;
    }

    /**
     * Clears pendingDialog so union dialogs can show again, then refreshes the applet store.
     * Resetting isAppletDownloading makes later 10000003 messages refresh without a dialog.
     */
    @Override
    public void onClick(View v) {

        handler.activity.pendingDialog.dismiss();
        handler.activity.pendingDialog = null;

        Intent intent = new Intent("chinatelecom.mwallet.toRefreshAppletStore");
        intent.putExtra("ikey", 1);
        handler.activity.sendBroadcast(intent);
        CTWalletApplication.isAppletDownloading = false;
    }

}
