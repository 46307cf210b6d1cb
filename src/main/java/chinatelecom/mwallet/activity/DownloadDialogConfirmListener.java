/*
 * Closes the success dialog for a downloaded applet, asks AppletRefreshReceiver to reload the
 * store list, and clears the app-wide downloading flag.
 */
package chinatelecom.mwallet.activity;

import android.content.Intent;
import android.view.View;

import chinatelecom.mwallet.CTWalletApplication;

class DownloadDialogConfirmListener implements View.OnClickListener {

	final FindHandler handler;

	DownloadDialogConfirmListener(FindHandler findHandler) {
		handler = findHandler;
	}

	@Override
	public void onClick(View v) {

		handler.activity.confirmDialog.dismiss();
		handler.activity.confirmDialog = null;
		Intent intent = new Intent("chinatelecom.mwallet.toRefreshAppletStore");
		intent.putExtra("ikey", 1);
		handler.activity.getApplicationContext().sendBroadcast(intent);
		// With the flag false, later 10000003 results skip the dialog and send the refresh
		// broadcast directly.
		CTWalletApplication.isAppletDownloading = false;

	}
}
