/*
 * OK handler for the message dialog shown by AppletClickListener2. It closes the dialog, then runs
 * the same adapter action a click would have run without a message, passing on the applet and the
 * needsUpdate flag.
 */
package chinatelecom.mwallet.applet;

import android.view.View;

import chinatelecom.mwallet.applet2.AppletSearchResInfo;
import chinatelecom.mwallet.dialog.ConfirmDialog;

class DialogConfirmListener implements View.OnClickListener {
	private final ConfirmDialog dialog;
	private final AppletSearchResInfo applet;
	private final boolean needsUpdate;
	final AppletClickListener2 parent;

	DialogConfirmListener(final AppletClickListener2 parent, ConfirmDialog dialog,
						  AppletSearchResInfo applet, boolean needsUpdate) {
		this.parent = parent;
		this.dialog = dialog;
		this.applet = applet;
		this.needsUpdate = needsUpdate;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		parent.adapter.performAction(applet, needsUpdate);
	}
}
