/*
 * Exit button handler on WelcomeActivity's BigConfirmDialog. It clears the static use3gNeedShow
 * flag, closes the dialog and then calls onTerminate on the CTWalletApplication instance.
 */
package chinatelecom.mwallet;

import android.view.View;

import chinatelecom.mwallet.dialog.BigConfirmDialog;

class ExitAppListener implements android.view.View.OnClickListener {

	@Override
	public void onClick(View view) {
		CTWalletApplication.use3gNeedShow = false;
		dialog.dismiss();
		((CTWalletApplication) activity.getApplication()).onTerminate();
	}

	ExitAppListener(WelcomeActivity welcomeactivity,
			BigConfirmDialog bigconfirmdialog) {
		activity = welcomeactivity;
		dialog = bigconfirmdialog;
	}

	final WelcomeActivity activity;
	private final BigConfirmDialog dialog;
}
