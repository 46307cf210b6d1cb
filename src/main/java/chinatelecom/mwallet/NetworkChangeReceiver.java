/*
 * Keeps application-wide static flags in step with system broadcasts. A connectivity change
 * recomputes networkAvailable from the active network and passes it to walletService when one
 * exists. A locale change marks localeChanged and flags cards and applets for refresh.
 */
package chinatelecom.mwallet;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import chinatelecom.mwallet.util.LogUtil;

class NetworkChangeReceiver extends BroadcastReceiver {

	final CTWalletApplication application;

	NetworkChangeReceiver(CTWalletApplication application) {
		super();
		this.application = application;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {

			ConnectivityManager manager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = manager.getActiveNetworkInfo();
			// Both a null active network and a network reported as unavailable count as
			// disconnected, so networkAvailable becomes false.
			if (info != null && info.isAvailable()) {
				LogUtil.logVerbose("net change======== connect");
				CTWalletApplication.networkAvailable = true;
			} else {
				LogUtil.logVerbose("net change======== disconnect");
				CTWalletApplication.networkAvailable = false;

			}
			if (application.walletService != null) {
				application.walletService.onStatusChanged(CTWalletApplication.networkAvailable);
			}
		} else if (intent.getAction().equals(Intent.ACTION_LOCALE_CHANGED)) {
			CTWalletApplication.localeChanged = true;
			CTWalletApplication.needRefreshCards = true;
			CTWalletApplication.needRefreshApplets = true;
		}

	}
}
