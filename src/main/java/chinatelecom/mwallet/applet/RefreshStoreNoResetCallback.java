/*
 * Broadcasts the applet store refresh action with ikey 1 on both outcomes, but clears the
 * adapter's busy flag only on success; after a failure the flag keeps whatever value it had.
 */
package chinatelecom.mwallet.applet;

import android.content.Intent;

import chinatelecom.mwallet.connection.OprCallback;

class RefreshStoreNoResetCallback implements OprCallback {
	final FindListAdapter adapter;

	RefreshStoreNoResetCallback(final FindListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onFailure() {
		Intent intent = new Intent("chinatelecom.mwallet.toRefreshAppletStore");
		intent.putExtra("ikey", 1);
		adapter.activity.sendBroadcast(intent);
	}

	@Override
	public void onSuccess() {
		Intent intent = new Intent("chinatelecom.mwallet.toRefreshAppletStore");
		intent.putExtra("ikey", 1);
		adapter.activity.sendBroadcast(intent);
		adapter.busy = false;
	}
}
