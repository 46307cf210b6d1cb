/*
 * Background thread started by sendAuthenticateRequest. While CTWalletApplication.serviceRunning
 * stays set, each round flags a refresh, sleeps five minutes, then broadcasts a
 * toRefreshAppletStore intent through the owner's service, for at most two rounds.
 */
package chinatelecom.mwallet.appservice;

import android.content.Intent;

import chinatelecom.mwallet.CTWalletApplication;
import chinatelecom.mwallet.util.LogUtil;

class RefreshThread extends Thread {

	final WalletServiceStub owner;

	RefreshThread(WalletServiceStub walletServiceStub) {
		owner = walletServiceStub;
	}

	@Override
	public void run() {

		int i = 0;
		LogUtil.logVerbose("CTWalletService-sendAuthenticateRequest()-tell refresh Thread-run()-begin");
		while (CTWalletApplication.serviceRunning) {
			LogUtil.logVerbose("CTWalletService-sendAuthenticateRequest()-tell refresh Thread-run()-while-ready to"
					+ "begin i=" + i);
			// Rounds 0 and 1 run, so at most two broadcasts go out, about five and ten minutes
			// after start; serviceRunning is checked only before each round.
			if (i == 2) {
				LogUtil.logVerbose("CTWalletService-sendAuthenticateRequest()-tell refresh Thread-run()-"
						+ "while-ready tobegin i=2 break!");
				break;
			}
			CTWalletApplication.refreshRequested = true;
			try {
				Thread.sleep(5 * 60 * 1000);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
			Intent toRefreshApList = new Intent();
			toRefreshApList.setAction("chinatelecom.mwallet.toRefreshAppletStore");
			toRefreshApList.putExtra("ikey", i);
			owner.service.sendBroadcast(toRefreshApList);
			LogUtil.logVerbose("CTWalletService-sendAuthenticateRequest()-Thread-run()"
					+ "-while-sendBroadcast-begin i=" + i);
			i += 1;
		}
	}

}
