/*
 * Callback for the code 01 auth-status request that AppletAdapter makes when use3gNeedShow is set.
 * Both outcomes broadcast the store refresh intent with ikey 1 and clear busy.
 */
package chinatelecom.mwallet.applet;

import android.content.Intent;

import chinatelecom.mwallet.connection.OprCallback;

class StoreRefreshCallbackB implements OprCallback{
	final AppletAdapter adapter;
	StoreRefreshCallbackB(AppletAdapter adapter){
		this.adapter = adapter;
	}

	@Override
	public void onSuccess()
	{
		Intent intent = new Intent(
				"chinatelecom.mwallet.toRefreshAppletStore");
		intent.putExtra("ikey", 1);
		  adapter.activity.sendBroadcast(intent);
		adapter.busy = false;
	}

	@Override
	public void onFailure()
	{
		Intent intent = new Intent(
				"chinatelecom.mwallet.toRefreshAppletStore");
		intent.putExtra("ikey", 1);
		  adapter.activity.sendBroadcast(intent);
		adapter.busy = false;
	}
}
