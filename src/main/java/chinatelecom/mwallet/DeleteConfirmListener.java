/*
 * Confirms deletion by calling the card detail activity's operator with this applet, the code "04"
 * and a DeleteCallback for the outcome, then closes the dialog and logs a click event.
 */
package chinatelecom.mwallet;

import android.view.View;
import android.view.View.OnClickListener;

import chinatelecom.mwallet.applet2.AppletDetailRes;

import com.baidu.mobstat.StatService;

class DeleteConfirmListener implements OnClickListener {
	final DeleteClickListener parent;

	private final AppletDetailRes applet;
	
	DeleteConfirmListener(DeleteClickListener parent, AppletDetailRes applet) {
		this.parent = parent;
		this.applet = applet;
	}
	@Override
	public void onClick(View v) {
		parent.activity.operator.getAuthenStatus(applet, 
				"04", new DeleteCallback(this, applet));
		// The dialog is dismissed as soon as the operator call returns, not from the callback.
		parent.activity.dialog.dismiss();
		StatService.onEvent(parent.activity, "my_card_detail_delete_click", "pass", 1);
	}
	
	
}
