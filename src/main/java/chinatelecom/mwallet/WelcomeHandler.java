/*
 * Turns welcome-screen message codes into navigation or error dialogs. Codes 0, 1, 2, 7 and 12
 * show a one-button dialog titled net_error_title with a hint for that code. The OK listener for
 * each of them closes the dialog and finishes the activity. Code 5 calls gotoMain and code 6 calls
 * gotoRegister.
 */
package chinatelecom.mwallet;

import android.os.Handler;
import android.os.Message;

import chinatelecom.mwallet.dialog.OneButtonDialog;

class WelcomeHandler extends Handler {
	final WelcomeActivity activity;

	WelcomeHandler(WelcomeActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// The dialog is built for every message but shown only for the error codes; for 5, 6 and
		// unknown codes it is discarded.
		OneButtonDialog dialog = OneButtonDialog.newInstance(R.string.net_error_title, 0,
				R.string.net_error_btn_msg);
		switch (msg.what) {
		case 2:
			dialog.setHintResId(R.string.msg_error_301);
			dialog.setOkListener(new WelcomeError301CloseListener(this, dialog));
			dialog.show(activity.getFragmentManager(), "error");
			break;
		case 0:
			dialog.setHintResId(R.string.msg_error_202);
			dialog.setOkListener(new WelcomeError202CloseListener(this, dialog));
			dialog.show(activity.getFragmentManager(), "error");
			break;
		case 1:
			dialog.setHintResId(R.string.msg_error_201);
			dialog.setOkListener(new WelcomeNetErrorCloseListener(this, dialog));
			dialog.show(activity.getFragmentManager(), "error");
			break;
		case 7:
			dialog.setHintResId(R.string.msg_error_login_fail);
			dialog.setOkListener(new WelcomeLoginFailCloseListener(this, dialog));
			dialog.show(activity.getFragmentManager(), "error");
			break;
		case 12:
			dialog.setHintResId(R.string.msg_error_login_fail);
			dialog.setOkListener(new WelcomeLoginFailRetryListener(this, dialog));
			dialog.show(activity.getFragmentManager(), "error");
			break;
		case 5:
			activity.gotoMain();
			break;
		case 6:
			activity.gotoRegister();
			break;
		}

	}
}
