/*
 * Retry click handler: it resends the registration SMS through RegisterActivity using the static
 * CTWalletApplication iccid, seId and imsi values, and then dismisses the BigConfirmDialog it was
 * built with.
 */
package chinatelecom.mwallet;

import android.view.View;

import chinatelecom.mwallet.dialog.BigConfirmDialog;

class DialogRetryListener implements View.OnClickListener {

	@Override
	public void onClick(View view) {
		activity.sendRegisterSMS(CTWalletApplication.iccid,
				CTWalletApplication.seId, CTWalletApplication.imsi);
		dialog.dismiss();
	}

	DialogRetryListener(RegisterActivity activity, BigConfirmDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	final RegisterActivity activity;
	private final BigConfirmDialog dialog;
}
