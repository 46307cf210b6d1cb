/*
 * Cancel handler for the message confirm dialog. It only dismisses the dialog, so no action runs
 * and busy, already cleared, stays false.
 */
package chinatelecom.mwallet.applet;

import android.view.View;

import chinatelecom.mwallet.dialog.ConfirmDialog;

class DismissListener implements View.OnClickListener {
	private final ConfirmDialog dialog;
	final AppletClickListener parent;
	DismissListener(AppletClickListener parent,ConfirmDialog dialog){
		this.parent = parent;
		this.dialog = dialog;
	}
	@Override
	public void onClick(View arg0)
	{
		dialog.dismiss();	
	}
}
