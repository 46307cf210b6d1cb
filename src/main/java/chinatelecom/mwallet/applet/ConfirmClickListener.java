/*
 * OK handler for the message confirm dialog. It dismisses the dialog, then calls the adapter's
 * performAction with the applet and the update flag captured when the row was bound.
 */
package chinatelecom.mwallet.applet;

import android.view.View;

import chinatelecom.mwallet.applet2.AppletSearchResInfo;
import chinatelecom.mwallet.dialog.ConfirmDialog;

class ConfirmClickListener implements View.OnClickListener {
	private final ConfirmDialog dialog;
	private final AppletSearchResInfo applet;
	private final boolean needsUpdate;
	final AppletClickListener parent;
	ConfirmClickListener(AppletClickListener parent,ConfirmDialog dialog,AppletSearchResInfo applet,boolean needsUpdate){
		this.parent = parent;
		this.dialog = dialog;
		this.applet = applet;
		this.needsUpdate = needsUpdate;
	}
	@Override
	public void onClick(View v)
	{
		dialog.dismiss();
		parent.adapter.performAction(applet, needsUpdate);
	}
}
