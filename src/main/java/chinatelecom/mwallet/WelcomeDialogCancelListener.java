/*
 * Back-press callback for a ConfirmDialog on the welcome screen: it closes the dialog and finishes
 * WelcomeActivity, so back leaves the screen.
 */
package chinatelecom.mwallet;

import chinatelecom.mwallet.dialog.BackPressCallback;
import chinatelecom.mwallet.dialog.ConfirmDialog;

class WelcomeDialogCancelListener implements BackPressCallback {

	final WelcomeActivity activity;

	private final ConfirmDialog dialog;

	WelcomeDialogCancelListener(WelcomeActivity activity, ConfirmDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onBack() {
		dialog.dismiss();
		activity.finish();
	}

}
