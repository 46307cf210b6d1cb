/*
 * Callback for the code 01 auth-status request made when use3gNeedShow is not set. Both outcomes
 * broadcast the store refresh intent with ikey 1; onSuccess also clears busy.
 */
package chinatelecom.mwallet.applet;

import android.content.Intent;

import chinatelecom.mwallet.connection.OprCallback;

class StoreRefreshCallbackC implements OprCallback {
	final AppletAdapter adapter;
	StoreRefreshCallbackC(AppletAdapter adapter) {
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
	}
}
