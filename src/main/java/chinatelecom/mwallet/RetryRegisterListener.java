/*
 * OK handler for the code 10 retry dialog: it resends the registration SMS with the static iccid,
 * seId and imsi values through RegisterActivity, then dismisses the dialog.
 */
package chinatelecom.mwallet;

import android.view.View;

import chinatelecom.mwallet.dialog.ConfirmDialog;

class RetryRegisterListener implements View.OnClickListener {

	@Override
	public void onClick(View view) {
		handler.activity.sendRegisterSMS(CTWalletApplication.iccid,
				CTWalletApplication.seId, CTWalletApplication.imsi);
		dialog.dismiss();

	}

	RetryRegisterListener(RegisterHandler handler,
			ConfirmDialog confirmdialog) {
		this.handler = handler;
		dialog = confirmdialog;
	}

	final RegisterHandler handler;
	private final ConfirmDialog dialog;

}
