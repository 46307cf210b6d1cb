/*
 * OK handler for the code 9 success dialog: it closes the dialog and then starts
 * RegisterActivity's SE operation service, as message 13 does.
 */
package chinatelecom.mwallet;

import android.view.View;

import chinatelecom.mwallet.dialog.OneButtonDialog;

class SuccessDialogNextListener implements View.OnClickListener {

	@Override
	public void onClick(View view) {
		dialog.dismiss();
		handler.activity.startSeOprService();

	}

	SuccessDialogNextListener(RegisterHandler handler, OneButtonDialog dialog1) {
		this.handler = handler;
		dialog = dialog1;
	}

	final RegisterHandler handler;
	private final OneButtonDialog dialog;
}
