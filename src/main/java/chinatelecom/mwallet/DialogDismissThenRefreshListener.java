/*
 * When the download progress dialog reports dismissal, this closes that dialog and calls
 * releaseResources on the activity it reaches through its DownloadProgressCallback.
 */
package chinatelecom.mwallet;

import chinatelecom.mwallet.dialog.DismissCallback;
import chinatelecom.mwallet.dialog.ProgressDialog;

class DialogDismissThenRefreshListener implements DismissCallback {

	final DownloadProgressCallback callback;

	private final ProgressDialog dialog;

	DialogDismissThenRefreshListener(DownloadProgressCallback callback, ProgressDialog dialog) {
		this.callback = callback;
		this.dialog = dialog;
	}

	@Override
	public void onDismissed() {
		dialog.dismiss();
		callback.activity.releaseResources();
	}

}
