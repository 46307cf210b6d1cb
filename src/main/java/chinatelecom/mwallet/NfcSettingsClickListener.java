/*
 * Button in the welcome NFC dialog. It saves the useNfcNeedShow choice, opens the system NFC
 * settings screen, records a statistics event and then closes the dialog.
 */
package chinatelecom.mwallet;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import chinatelecom.mwallet.dialog.ConfirmDialog;
import chinatelecom.mwallet.proxy.StatisticsFacade;

class NfcSettingsClickListener implements View.OnClickListener {
	final WelcomeActivity activity;

	private final ConfirmDialog dialog;

	NfcSettingsClickListener(WelcomeActivity activity, ConfirmDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		CTWalletApplication.saveUseNfcNeedShow(activity);
		// The settings screen's result returns to WelcomeActivity's onActivityResult under
		// netRequestCode.
		activity.startActivityForResult(new Intent(Settings.ACTION_NFC_SETTINGS), WelcomeActivity.netRequestCode);
		StatisticsFacade.recordEvent(v, "进入nfc设置页面", "");
		dialog.dismiss();
	}

}
