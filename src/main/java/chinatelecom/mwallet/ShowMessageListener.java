/*
 * Confirm handler for WelcomeActivity's BigConfirmDialog. It saves the use3gNeedShow flag set by
 * SetFlagOnCheckListener, closes the dialog and starts the SE data query. It then records a
 * statistics entry with id 28 and shows a notification using the launcher icon.
 */
package chinatelecom.mwallet;

import android.view.View;

import chinatelecom.mwallet.dialog.BigConfirmDialog;
import chinatelecom.mwallet.proxy.StatisticsFacade;
import chinatelecom.mwallet.proxy.StatusCodes;
import chinatelecom.mwallet.util.LogUtil;

import com.push.service.NotificationBuilder;

class ShowMessageListener implements android.view.View.OnClickListener {

	@Override
	public void onClick(View view) {
		// Saving happens only on confirm, so toggling the box without confirming changes just the
		// in-memory flag.
		CTWalletApplication.saveUse3gNeedShow(activity);
		LogUtil.logVerbose(new StringBuilder().append("show msg")
				.append(CTWalletApplication.use3gNeedShow).toString());
		dialog.dismiss();
		activity.querySeData();
		StatisticsFacade.recordWithResult(activity, (short) 28,
				StatusCodes.STATUS_OK, StatusCodes.STATUS_OTHER,
				StatusCodes.STATUS_INVALID);
		NotificationBuilder builder = new NotificationBuilder(activity);
		builder.setIcon(R.drawable.ic_launcher);
		builder.show();
	}

	ShowMessageListener(WelcomeActivity welcomeactivity,
			BigConfirmDialog bigconfirmdialog) {
		activity = welcomeactivity;
		dialog = bigconfirmdialog;
	}

	final WelcomeActivity activity;
	private final BigConfirmDialog dialog;
}
