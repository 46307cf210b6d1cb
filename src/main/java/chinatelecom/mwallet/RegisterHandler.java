/*
 * Dispatches RegisterActivity messages from GpacCallback, GpacFetchTask and RegisterPollTask to
 * dialogs or actions. Codes 0, 1 and 2 show the 202, 201 and 301 error texts with an OK button
 * that finishes the activity. Code 5 opens the main activity, and 9 shows a success dialog whose
 * OK starts the SE operation service. Codes 8 and 10 show two-button failure dialogs, and only 10
 * offers a retry SMS. Code 13 starts the service directly. Loading is dismissed after every
 * message, including unknown codes.
 */
package chinatelecom.mwallet;

import android.os.Handler;
import android.os.Message;

import chinatelecom.mwallet.dialog.ConfirmDialog;
import chinatelecom.mwallet.dialog.OneButtonDialog;

class RegisterHandler extends Handler {
	RegisterHandler(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// This dialog is built for every message, even for codes that never show it; its default
		// hint is the success text, which codes 0 to 2 replace.
		final OneButtonDialog dialog1 = OneButtonDialog.newInstance(
				R.string.msg_notify_title, R.string.msg_register_succ, R.string.besure);
		switch (msg.what) {
		case 0:
			dialog1.setHintResId(R.string.msg_error_202);
			dialog1.setOkListener(new Error202Listener(this, dialog1));
			dialog1.show(activity.getFragmentManager(), "error");
			break;
		case 1:
			dialog1.setHintResId(R.string.msg_error_201);
			dialog1.setOkListener(new Error201Listener(this, dialog1));
			dialog1.show(activity.getFragmentManager(), "error");

			break;
		case 2:
			dialog1.setHintResId(R.string.msg_error_301);
			dialog1.setOkListener(new Error301Listener(this, dialog1));
			dialog1.show(activity.getFragmentManager(), "error");
			break;
		case 5:
			activity.gotoMainActivity();
			break;
		case 8:
			// Code 8 comes from RegisterPollTask after its last attempt when retryCount is not
			// above zero; here OK only closes the dialog and Cancel finishes the activity.
			ConfirmDialog dialog = ConfirmDialog.newInstance(
					R.string.msg_notify_title, R.string.msg_register_fail);
			// Width and height come from dimension resources and are truncated to int pixels.
			dialog.setContentSize(
					(int) activity.getResources().getDimension(
							R.dimen.dialog_check_dialogDimens_width),
					(int) activity.getResources().getDimension(
							R.dimen.dialog_check_dialogDimens_height));
			dialog.setHintTopMargin((int) activity.getResources().getDimension(
					R.dimen.dialog_onecheck_HintMarginTop));
			dialog.setOkListener(new DismissOnlyListener(this, dialog));
			dialog.setCancelListener(new FailDialogFinishListener(this, dialog));
			dialog.show(activity.getFragmentManager(), "showdialog");
			break;
		case 9:
			// Code 9 keeps the default success hint set at construction.
			dialog1.setOkListener(new SuccessDialogNextListener(this, dialog1));
			dialog1.show(activity.getFragmentManager(), "success");
			break;
		case 13:
			activity.startSeOprService();
			break;
		// Code 10 comes when polling ran out while retryCount is above zero; OK resends the
		// registration SMS and Cancel finishes the activity.
		case 10:
			ConfirmDialog dialog3 = ConfirmDialog.newInstance(
					R.string.msg_notify_title, R.string.msg_register_fail_retry);
			dialog3.setContentSize((int) activity.getResources().getDimension(
					R.dimen.dialog_check_dialogDimens_width),
					(int) activity.getResources().getDimension(R.dimen.dialog_check_dialogDimens_height));
			dialog3.setHintTopMargin((int) activity.getResources().getDimension(R.dimen.dialog_onecheck_HintMarginTop));
			dialog3.setOkListener(new RetryRegisterListener(this, dialog3));
			dialog3.setCancelListener(new RetryFinishListener(this, dialog3));
			dialog3.show(activity.getFragmentManager(), "showdialog");
			break;
		}
		// Runs for every code, so the loading indicator shown by GpacCallback is cleared whichever
		// branch ran.
		activity.dismissLoading();
	}

	final RegisterActivity activity;
}
