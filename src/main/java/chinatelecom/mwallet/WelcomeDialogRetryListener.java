/*
 * Retry button of a welcome ConfirmDialog. It closes the dialog first, so the dialog is gone
 * before WelcomeActivity.init2 runs.
 */
package chinatelecom.mwallet;

import android.view.View;

import chinatelecom.mwallet.dialog.ConfirmDialog;

class WelcomeDialogRetryListener implements View.OnClickListener {

	final WelcomeActivity activity;

	private final ConfirmDialog dialog;

	WelcomeDialogRetryListener(WelcomeActivity activity, ConfirmDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		activity.init2();
	}

}
