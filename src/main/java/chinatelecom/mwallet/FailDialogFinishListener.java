/*
 * Cancel handler for the code 8 failure dialog, shown when polling ends with no retries left; it
 * dismisses the dialog and finishes RegisterActivity.
 */
package chinatelecom.mwallet;

import android.view.View;

import chinatelecom.mwallet.dialog.ConfirmDialog;

class FailDialogFinishListener implements View.OnClickListener {

	@Override
	public void onClick(View view) {
		dialog.dismiss();
		handler.activity.finish();
	}

	FailDialogFinishListener(RegisterHandler handler, ConfirmDialog confirmdialog) {
		this.handler = handler;
		dialog = confirmdialog;

	}

	final RegisterHandler handler;
	private final ConfirmDialog dialog;
}
