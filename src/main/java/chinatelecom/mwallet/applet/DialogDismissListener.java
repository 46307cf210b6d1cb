/*
 * Cancel handler for that message dialog. It only dismisses the dialog, so no action runs and the
 * busy flag, already cleared when the dialog opened, stays as it is.
 */
package chinatelecom.mwallet.applet;

import android.view.View;

import chinatelecom.mwallet.dialog.ConfirmDialog;

class DialogDismissListener implements View.OnClickListener {
	private final ConfirmDialog dialog;
	final AppletClickListener2 parent;

	DialogDismissListener(final AppletClickListener2 parent, ConfirmDialog dialog) {
		this.parent = parent;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
