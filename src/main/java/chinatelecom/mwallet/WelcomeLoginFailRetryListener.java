/*
 * Button of the dialog WelcomeHandler shows for code 12: it closes the dialog and finishes
 * WelcomeActivity, the same as the code 7 listener.
 */
package chinatelecom.mwallet;

import android.view.View;

import chinatelecom.mwallet.dialog.OneButtonDialog;

class WelcomeLoginFailRetryListener implements View.OnClickListener {

	final WelcomeHandler handler;

	private final OneButtonDialog dialog;

	WelcomeLoginFailRetryListener(WelcomeHandler handler, OneButtonDialog dialog) {
		this.handler = handler;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		handler.activity.finish();
	}

}
