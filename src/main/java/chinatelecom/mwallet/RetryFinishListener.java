/*
 * Cancel handler for the code 10 retry dialog; it dismisses the dialog and finishes
 * RegisterActivity instead of resending the SMS.
 */
package chinatelecom.mwallet;

import android.view.View;

import chinatelecom.mwallet.dialog.ConfirmDialog;

class RetryFinishListener implements View.OnClickListener {

	@Override
	public void onClick(View view) {
		dialog.dismiss();
		handler.activity.finish();
	}

	RetryFinishListener(RegisterHandler handler, ConfirmDialog confirmdialog) {
		this.handler = handler;
		dialog = confirmdialog;
	}

	final RegisterHandler handler;
	private final ConfirmDialog dialog;
}
