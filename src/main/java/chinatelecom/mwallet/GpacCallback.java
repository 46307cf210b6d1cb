/*
 * Receives the SE operation result for RegisterActivity. On code 0 it stores two bundle strings on
 * the activity, shows loading and queues a GpacFetchTask that reads them back. On code 1 it posts
 * message 5 so RegisterHandler opens the main activity. Other codes do nothing.
 */
package chinatelecom.mwallet;

import android.os.Bundle;

import chinatelecom.mwallet.appservice.OprCallback;
import chinatelecom.mwallet.task.RequestExecutorImpl;
import chinatelecom.mwallet.util.LogUtil;

class GpacCallback implements OprCallback {
	GpacCallback(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(int resultCode, Bundle bundle) {
		switch (resultCode) {
		case 0:
			// Both fields must be set before the task is queued, because GpacFetchTask reads them
			// from the activity when it runs.
			activity.registerStatus = bundle.getString("readTypekey");
			activity.pendingPhone = bundle.getString("GpacDatakey");
			activity.showLoading();
			RequestExecutorImpl.getInstance().execute(new GpacFetchTask(this));
			break;
		case 1:
			if (activity.handler != null) {
				LogUtil.logVerbose("RegisterActivitygetCardGPAC()"
						+ "-case 1:-sendEmptyMessage-5");
				activity.handler.sendEmptyMessage(5);
			}
			break;
		}
	}

	final RegisterActivity activity;
}
