/*
 * OK button of the dialog WelcomeHandler shows for code 7 (msg_error_login_fail): it closes that
 * dialog, then finishes WelcomeActivity.
 */
package chinatelecom.mwallet;

import android.view.View;

import chinatelecom.mwallet.dialog.OneButtonDialog;

class WelcomeLoginFailCloseListener implements View.OnClickListener {

	final WelcomeHandler handler;

	private final OneButtonDialog dialog;

	WelcomeLoginFailCloseListener(WelcomeHandler handler, OneButtonDialog dialog) {
		this.handler = handler;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		handler.activity.finish();
	}

}
