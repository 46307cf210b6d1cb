/*
 * Decides on the welcome screen whether to offer an app update. For code 0 it passes the app
 * version and seCardHelper.getApdu() to isVersionNewer. If that returns false it continues with
 * checkVersion; otherwise it shows a BigConfirmDialog with the update text from msg.obj and Later
 * and Confirm buttons. Code 1 goes straight to checkVersion.
 */
package chinatelecom.mwallet;

import android.os.Handler;
import android.os.Message;

import chinatelecom.mwallet.dialog.BigConfirmDialog;
import chinatelecom.mwallet.util.AppUtils;

class UpdateHandler extends Handler {

	final WelcomeActivity activity;

	UpdateHandler(WelcomeActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			boolean defalutVersionNewer = AppUtils.isVersionNewer(AppUtils.getAppVersion(activity), activity.seCardHelper.getApdu());
			if (!defalutVersionNewer) {
				activity.checkVersion();
				break;
			}
			String versionUpdateInfo = (String) msg.obj;
			// Read before the dialog opens and handed to LaterUpdateClickListener, which uses it
			// to choose between checkVersion and finishing.
			final int updateFlag = activity.seCardHelper.getIndex();
			// need update
			BigConfirmDialog updateDialog = BigConfirmDialog.newInstanceWithMessage(R.string.new_version_app, versionUpdateInfo);
			updateDialog.setContentSize((int) activity.getResources().getDimension(R.dimen.big_dialog_width),
					(int) activity.getResources().getDimension(R.dimen.big_dialog_height));
			updateDialog.setHintTopMargin((int) activity.getResources().getDimension(R.dimen.dialog_hint_msg_marginTop));
			updateDialog.setCancelListener(new LaterUpdateClickListener(this, updateDialog, updateFlag));
			updateDialog.setOkListener(new ConfirmUpdateClickListener(this,updateDialog));
			updateDialog.show(activity.getFragmentManager(), "update");
			break;
		case 1:
			activity.checkVersion();
			break;
		}
	}
}
