/*
 * Updates SeOprExecutor's dialogs from messages on the executor's thread. A message with what 0
 * advances the progress title. 4081 and 4082, the executor's success and error codes, close the
 * progress dialog and show a one-button result dialog. That dialog's OK listener gets the
 * OprCallback carried in msg.obj. The handler reads and writes the executor's package fields
 * directly.
 */
package chinatelecom.mwallet.connection;

import android.os.Handler;
import android.os.Message;

import chinatelecom.mwallet.R;
import chinatelecom.mwallet.dialog.OneButtonDialog;

class SeOprHandler extends Handler {
	final SeOprExecutor executor;

	SeOprHandler(SeOprExecutor seOprExecutor) {
		executor = seOprExecutor;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			if (executor.progressDialog != null) {
				executor.progressDialog.alignTitleLeft();
				executor.progressDialog.setTitle(executor.activity.getResources()
						.getStringArray(R.array.appdoingarrays)[executor.progressIndex]);
			}
			// The index advances even when there is no dialog. It wraps 0→1→2→0, so appdoingarrays
			// needs at least three entries.
			executor.progressIndex++;
			if (executor.progressIndex == 3) {
				executor.progressIndex = 0;
			}
			break;
		case 4081:
			if (executor.progressDialog != null) {
				executor.progressDialog.dismissAllowingStateLoss();
				executor.progressDialog = null;
			}
			// msg.obj must be null or an OprCallback; any other type throws ClassCastException.
			OprCallback oprCallback = msg.obj == null ? null
					: (OprCallback) msg.obj;

			OneButtonDialog sucessOneButtonDialog = OneButtonDialog
					.newInstance(0, 0, R.string.besure);
			sucessOneButtonDialog.setTitleText("应用下载");
			sucessOneButtonDialog.setHintText("应用下载" + executor.activity.getResources().getString(R.string.success));
			sucessOneButtonDialog.setOkListener(new SuccessClickListener(this, sucessOneButtonDialog, oprCallback));
			sucessOneButtonDialog.show(executor.activity.getFragmentManager(),
					"scuccess");
			break;
		case 4082:
			if (executor.progressDialog != null) {
				executor.progressDialog.dismissAllowingStateLoss();
				executor.progressDialog = null;
			}
			OprCallback errorCallback = msg.obj == null ? null
					: (OprCallback) msg.obj;
			OneButtonDialog errorOneButtonDialog = OneButtonDialog
					.newInstance(0, 0, R.string.besure);
			errorOneButtonDialog.setTitleText("应用下载");
			errorOneButtonDialog.setHintText("应用下载" + executor.activity.getResources().getString(R.string.msg_error_304));
			errorOneButtonDialog.setOkListener(new ErrorClickListener(this, errorOneButtonDialog, errorCallback));
			errorOneButtonDialog.show(executor.activity.getFragmentManager(),
					"scuccess");
			break;

		default:
			break;
		}
	}

}
