/*
 * Cancel button of the add-card notice: it only closes the dialog, so no add happens; isOperating
 * was already cleared when the notice was shown.
 */
package chinatelecom.mwallet;

import android.view.View;

import chinatelecom.mwallet.dialog.ConfirmDialog;

class AppletNoticeDismissListener implements View.OnClickListener {

	final AppletAddCardClickListener listener;

	private final ConfirmDialog dialog;

	AppletNoticeDismissListener(AppletAddCardClickListener listener, ConfirmDialog dialog) {
		this.listener = listener;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
