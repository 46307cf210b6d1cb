/*
 * Back-press callback for a BigConfirmDialog on the welcome screen: it closes the dialog and
 * finishes WelcomeActivity, so back leaves the screen.
 */
package chinatelecom.mwallet;

import chinatelecom.mwallet.dialog.BackPressCallback;
import chinatelecom.mwallet.dialog.BigConfirmDialog;

class WelcomeDialogCloseListener implements BackPressCallback {

	final WelcomeActivity activity;

	private final BigConfirmDialog dialog;

	WelcomeDialogCloseListener(WelcomeActivity activity, BigConfirmDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onBack() {
		dialog.dismiss();
		activity.finish();
	}

}
