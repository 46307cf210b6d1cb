/*
 * Turns message codes on the card detail screen into UI. Code 100, sent by
 * CardDetailResponseListener, shows the loaded applet detail. Codes 0, 1 and 2 each build a
 * one-button dialog with msg_error_202, msg_error_201 or msg_error_301, and its OK button finishes
 * the activity. The dialog is kept in activity.confirmDialog because the close listeners dismiss
 * it through that field.
 */
package chinatelecom.mwallet;

import android.os.Handler;
import android.os.Message;

import chinatelecom.mwallet.dialog.OneButtonDialog;

class CardDetailHandler extends Handler {
	final CardDetailActivity activity;

	CardDetailHandler(CardDetailActivity activity) {
		// The no-argument Handler constructor binds to the Looper of the constructing thread, so
		// handleMessage runs on that thread.
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 100:
			activity.showAppletDetail(activity.appletInfo);
			break;
		case 0:
			activity.confirmDialog = OneButtonDialog.newInstance(R.string.one_title,
					R.string.msg_error_202, R.string.net_error_btn_msg);
			activity.confirmDialog.setContentSize(
					(int) activity.getResources().getDimension(R.dimen.dialog_onecheck_dialogDimens_width),
					(int) activity.getResources().getDimension(R.dimen.dialog_onecheck_dialogDimens_height));
			activity.confirmDialog.setOkListener(new CardDetailError202CloseListener(this));
			activity.confirmDialog.show(activity.getFragmentManager(), "CardDetailActivity-");
			break;
		case 1:
			activity.confirmDialog = OneButtonDialog.newInstance(R.string.one_title,
					R.string.msg_error_201, R.string.net_error_btn_msg);
			activity.confirmDialog.setContentSize(
					(int) activity.getResources().getDimension(R.dimen.dialog_onecheck_dialogDimens_width),
					(int) activity.getResources().getDimension(R.dimen.dialog_onecheck_dialogDimens_height));
			activity.confirmDialog.setOkListener(new CardDetailErrorCloseListener(this));
			activity.confirmDialog.show(activity.getFragmentManager(), "CardDetailActivity-");
			break;
		case 2:
			activity.confirmDialog = OneButtonDialog.newInstance(R.string.one_title,
					R.string.msg_error_301, R.string.net_error_btn_msg);
			activity.confirmDialog.setContentSize(
					(int) activity.getResources().getDimension(R.dimen.dialog_onecheck_dialogDimens_width),
					(int) activity.getResources().getDimension(R.dimen.dialog_onecheck_dialogDimens_height));
			activity.confirmDialog.setOkListener(new CardDetailError301CloseListener(this));
			activity.confirmDialog.show(activity.getFragmentManager(), "CardDetailActivity-");
			break;
		}
		// This runs after the switch for every code, unmatched ones included, so any message that
		// arrives hides the loading dialog.
		activity.dismissLoadingDialog();

	}
}
