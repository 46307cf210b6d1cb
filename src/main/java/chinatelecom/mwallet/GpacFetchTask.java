/*
 * Sends RegisterActivity's stored registerStatus and pendingPhone to the web service and turns the
 * outcome into RegisterHandler messages. A failed call posts 0, 1 or 2 by exception class, which
 * become the 202, 201 and 301 error dialogs. A numeric result posts 5, which opens the main
 * activity. A null response or a null result posts nothing.
 */
package chinatelecom.mwallet;

import chinatelecom.mwallet.tsm.TsmResponse;
import chinatelecom.mwallet.connection.WebServiceConnection;
import chinatelecom.mwallet.util.LogUtil;

import java.io.FileNotFoundException;
import java.net.ConnectException;

class GpacFetchTask implements Runnable {
	GpacFetchTask(GpacCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		WebServiceConnection connection = WebServiceConnection
				.getInstance(callback.activity);
		TsmResponse tsmresponse = null;
		try {
			tsmresponse = connection.doTellCardGPAC(
					callback.activity.registerStatus,
					callback.activity.pendingPhone);
		} catch (Exception e) {
			// equals on the class matches only that exact type, so a subclass of either exception
			// falls through to the generic message 2.
			if (e.getClass().equals(FileNotFoundException.class)) {
				// In these branches handler is used without a null check, unlike the later
				// branches.
				callback.activity.handler.sendEmptyMessage(0);
				return;
			} else if (e.getClass().equals(ConnectException.class)) {
				callback.activity.handler.sendEmptyMessage(1);
				return;
			} else {
				callback.activity.handler.sendEmptyMessage(2);
				return;
			}
		}
		if (tsmresponse == null || tsmresponse.getOperationResult() == null)
			return;
		// The result must be numeric text; anything else throws NumberFormatException here,
		// outside the try block.
		int operationResult = Integer.valueOf(tsmresponse.getOperationResult());
		// Zero and non-zero results both post message 5; only the log text differs.
		if (0 == operationResult) {
			if (callback.activity.handler != null) {
				LogUtil.logVerbose("RegisterActivitygetCardGPAC()"
						+ "-if (0 == mGpacResult)-sendEmptyMessage-5");
				callback.activity.handler.sendEmptyMessage(5);
			}
		} else {
			if (callback.activity.handler != null) {
				LogUtil.logVerbose("RegisterActivitygetCardGPAC()"
						+ "-if (0 == mGpacResult)else-sendEmptyMessage-5");
				callback.activity.handler.sendEmptyMessage(5);
			}
		}
	}

	final GpacCallback callback;
}
