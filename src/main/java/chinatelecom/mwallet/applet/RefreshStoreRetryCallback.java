/*
 * Success and failure behave the same: each broadcasts the applet store refresh action with ikey 1
 * and sets the adapter's busy flag to false, so the next click can start a new action.
 */
package chinatelecom.mwallet.applet;

import android.content.Intent;

import chinatelecom.mwallet.connection.OprCallback;

class RefreshStoreRetryCallback implements OprCallback {
	final FindListAdapter adapter;

	RefreshStoreRetryCallback(final FindListAdapter adapter) {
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
