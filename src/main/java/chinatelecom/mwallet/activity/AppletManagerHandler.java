/*
 * Turns messages posted for AppletManagerActivity into screen actions. Codes 0, 1 and 2 each build
 * a one-button dialog with its own error text and OK listener, store it in the activity's helper
 * field and show it. Code 100 rebuilds the applet list view. After any code, known or not, the
 * activity's loading dialog is hidden.
 */
package chinatelecom.mwallet.activity;

import android.os.Handler;
import android.os.Message;

import chinatelecom.mwallet.R;
import chinatelecom.mwallet.dialog.OneButtonDialog;

class AppletManagerHandler extends Handler {

	final AppletManagerActivity activity;

	AppletManagerHandler(AppletManagerActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// Each new dialog replaces whatever the activity's helper field held before; the three
			// error cases differ only in message text and OK listener.
			activity.helper = OneButtonDialog.newInstance(R.string.one_title,
					R.string.msg_error_202, R.string.net_error_btn_msg);
			activity.helper.setContentSize((int) activity.getResources()
					.getDimension(
							R.dimen.dialog_onecheck_dialogDimens_width),
					(int) activity.getResources()
							.getDimension(
									R.dimen.dialog_onecheck_dialogDimens_height));

			activity.helper
					.setOkListener(new FaqDialogDismissListener(this));

			// All three error dialogs are shown under this same fragment tag.
			activity.helper.show(activity.getFragmentManager(), "AppletManagerActivity-");

			break;
		case 1:
			activity.helper = OneButtonDialog.newInstance(R.string.one_title,
					R.string.msg_error_201, R.string.net_error_btn_msg);
			activity.helper.setContentSize((int) activity.getResources()
					.getDimension(
							R.dimen.dialog_onecheck_dialogDimens_width),
					(int) activity.getResources()
							.getDimension(
									R.dimen.dialog_onecheck_dialogDimens_height));

			activity.helper.setOkListener(new DialogDismissListener(this));

			activity.helper.show(activity.getFragmentManager(), "AppletManagerActivity-");
			break;
		case 2:
			activity.helper = OneButtonDialog.newInstance(R.string.one_title,
					R.string.msg_error_301, R.string.net_error_btn_msg);
			activity.helper.setContentSize((int) activity.getResources()
					.getDimension(
							R.dimen.dialog_onecheck_dialogDimens_width),
					(int) activity.getResources()
							.getDimension(
									R.dimen.dialog_onecheck_dialogDimens_height));
			activity.helper.setOkListener(new FaqDialogCancelListener(this));
			activity.helper.show(activity.getFragmentManager(), "AppletManagerActivity-");
			break;
		case 100:
			activity.initAppletListView();

			break;
		default:
			break;
		}
		// Runs after every case, so an unrecognized code still clears the loading indicator.
		activity.hideLoadingDialog();
	}	
}
