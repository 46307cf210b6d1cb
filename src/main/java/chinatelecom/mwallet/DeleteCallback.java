/*
 * Handles the outcome of a card applet deletion started from the card detail screen. On success it
 * removes the applet from the local database and the shared in-memory list, and it warns when the
 * applet was the default one. It then finishes the detail activity with RESULT_OK and the deleted
 * AID. Both outcomes raise the application-wide cardListChanged and cardDeleted flags.
 */
package chinatelecom.mwallet;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import chinatelecom.mwallet.applet2.AppletDetailRes;
import chinatelecom.mwallet.connection.OprCallback;
import chinatelecom.mwallet.database.WalletDatabaseHelper;

class DeleteCallback implements OprCallback {
	/**
	 * parent.parent reaches the DeleteClickListener, and through it the CardDetailActivity whose
	 * delete was confirmed.
	 */
	final DeleteConfirmListener parent;
	
	private final AppletDetailRes applet;
	
	DeleteCallback(DeleteConfirmListener parent, AppletDetailRes applet){
		this.parent = parent;
		this.applet = applet;
	}
	@Override
	public void onSuccess() {
		WalletDatabaseHelper.getInstance(parent.parent.activity
    			.getApplicationContext()).deleteDownloadedApplet2(
    					applet.getAppletAID());
    	if (applet.getAppletAID().equals(CTWalletApplication.defaultAppletAid)) {
    		Toast.makeText(parent.parent.activity.getApplicationContext(),
    				R.string.toast_myapplet_detail_del_default_bank, 
    				Toast.LENGTH_LONG).show();
    	}
    	CTWalletApplication.cardListChanged = true;
    	CTWalletApplication.cardDeleted = true;
		// The activity's own launching intent is reused as the result intent, carrying
		// oper=set_delete and the deleted AID back to the caller.
		Intent intent1 = parent.parent.activity.getIntent();
		intent1.putExtra("oper", "set_delete");
		CTWalletApplication.downloadedApplets.remove(applet);
		intent1.putExtra("delete_aid", applet.getAppletAID());
		parent.parent.activity.setResult(Activity.RESULT_OK, intent1);
		parent.parent.activity.finish();
	}
	
	@Override
	public void onFailure() {
		CTWalletApplication.cardListChanged = true;
		CTWalletApplication.cardDeleted = true;
	}
	
}
