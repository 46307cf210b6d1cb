/*
 * Confirm button of the update dialog that UpdateHandler builds: it reports CONFIRM_UPDATE through
 * StatUpdateAgent with the activity's postChoiceListener, closes the dialog, then calls
 * openOrDownloadApk.
 */
package chinatelecom.mwallet;

import android.view.View;

import chinatelecom.mwallet.dialog.BigConfirmDialog;

import com.baidu.kirin.KirinConfig;
import com.baidu.kirin.StatUpdateAgent;

class ConfirmUpdateClickListener implements View.OnClickListener {

	final UpdateHandler handler;

	private final BigConfirmDialog dialog;

	ConfirmUpdateClickListener(UpdateHandler handler, BigConfirmDialog dialog) {
		this.handler = handler;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		StatUpdateAgent.postUserChoice(handler.activity, KirinConfig.CONFIRM_UPDATE, handler.activity.postChoiceListener);
		dialog.dismiss();
		handler.activity.openOrDownloadApk();
	}

}
