/*
 * Click handler that closes the BigConfirmDialog it was built with and does nothing else; it also
 * keeps the RegisterActivity passed in.
 */
package chinatelecom.mwallet;

import android.view.View;

import chinatelecom.mwallet.dialog.BigConfirmDialog;

class DialogDismissListener implements View.OnClickListener {
	final RegisterActivity activity;
	private final BigConfirmDialog dialog;

	DialogDismissListener(RegisterActivity activity, BigConfirmDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
	}
}
