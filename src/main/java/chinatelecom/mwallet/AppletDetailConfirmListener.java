/*
 * On dialog dismissal, calls isAvailable on the singleton RequestExecutorImpl; the returned value
 * is not kept, so only the call's own effects count.
 */
package chinatelecom.mwallet;

import chinatelecom.mwallet.dialog.DismissCallback;
import chinatelecom.mwallet.task.RequestExecutorImpl;

class AppletDetailConfirmListener implements DismissCallback {

	final AppletDetailActivity activity;

	AppletDetailConfirmListener(AppletDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismissed() {
		RequestExecutorImpl.getInstance().isAvailable();
	}
}
