/*
 * On both success and failure, broadcasts the applet store refresh action with ikey 1 and clears
 * the adapter's busy flag so a later click can run.
 */
package chinatelecom.mwallet.applet;

import android.content.Intent;

import chinatelecom.mwallet.connection.OprCallback;

class RefreshStoreCallback implements OprCallback {
	final FindListAdapter adapter;

	RefreshStoreCallback(final FindListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onFailure() {
		Intent intent = new Intent("chinatelecom.mwallet.toRefreshAppletStore");
		intent.putExtra("ikey", 1);
		adapter.activity.sendBroadcast(intent);
		adapter.busy = false;
	}

	@Override
	public void onSuccess() {
		Intent intent = new Intent("chinatelecom.mwallet.toRefreshAppletStore");
		intent.putExtra("ikey", 1);
		adapter.activity.sendBroadcast(intent);
		adapter.busy = false;
	}
}
