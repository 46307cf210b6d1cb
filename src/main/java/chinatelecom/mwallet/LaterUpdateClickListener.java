/*
 * Later button of the update dialog: it reports LATER_UPDATE, closes the dialog, then either
 * continues or leaves the welcome screen.
 */
package chinatelecom.mwallet;

import android.view.View;

import chinatelecom.mwallet.dialog.BigConfirmDialog;

import com.baidu.kirin.KirinConfig;
import com.baidu.kirin.StatUpdateAgent;

class LaterUpdateClickListener implements View.OnClickListener {

	final UpdateHandler handler;

	private final BigConfirmDialog dialog;

	private final int updateFlag;

	LaterUpdateClickListener(UpdateHandler handler, BigConfirmDialog dialog, int updateFlag) {
		this.handler = handler;
		this.dialog = dialog;
		this.updateFlag = updateFlag;
	}

	@Override
	public void onClick(View v) {
		StatUpdateAgent.postUserChoice(handler.activity, KirinConfig.LATER_UPDATE, handler.activity.postChoiceListener);
		dialog.dismiss();
		// updateFlag is captured by UpdateHandler from seCardHelper.getIndex(). A value of 0
		// continues with checkVersion, and any other value finishes the activity.
		if (updateFlag == 0) {
			handler.activity.checkVersion();
		} else {
			handler.activity.finish();
		}
	}

}
