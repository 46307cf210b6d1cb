/*
 * OK button of the dialog WelcomeHandler shows for code 1 (msg_error_201): it closes that dialog,
 * then finishes WelcomeActivity.
 */
package chinatelecom.mwallet;

import android.view.View;

import chinatelecom.mwallet.dialog.OneButtonDialog;

class WelcomeNetErrorCloseListener implements View.OnClickListener {

	final WelcomeHandler handler;

	private final OneButtonDialog dialog;

	WelcomeNetErrorCloseListener(WelcomeHandler handler, OneButtonDialog dialog) {
		this.handler = handler;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		handler.activity.finish();
	}

}
