/*
 * Dismisses FindActivity's download dialog and clears the field, so FindHandler can show a new one
 * later.
 */
package chinatelecom.mwallet.activity;

import android.view.View;

class DownloadDialogCancelListener implements View.OnClickListener {

	final FindHandler handler;

	DownloadDialogCancelListener(FindHandler findHandler) {
		handler = findHandler;
	}

	@Override
	public void onClick(View v) {

		handler.activity.confirmDialog.dismiss();
		handler.activity.confirmDialog = null;
	}
}
