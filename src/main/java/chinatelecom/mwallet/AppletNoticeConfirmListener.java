package chinatelecom.mwallet;

import android.view.View;

import chinatelecom.mwallet.dialog.ConfirmDialog;

class AppletNoticeConfirmListener implements View.OnClickListener {

	final AppletAddCardClickListener listener;

	private final ConfirmDialog dialog;

	AppletNoticeConfirmListener(AppletAddCardClickListener listener, ConfirmDialog dialog) {
		this.listener = listener;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		// Reads appletInfo and needsUpdate at click time, not the values from when the notice
		// opened.
		listener.activity.handleAppletState(listener.activity.appletInfo, listener.activity.needsUpdate);
	}

}
