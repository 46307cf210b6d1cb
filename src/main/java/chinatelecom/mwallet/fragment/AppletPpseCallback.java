/*
 * Receives the outcome of making an applet the PPSE default. Every result dismisses the shop
 * fragment's loading dialog and raises ppseSet, but ppseAid becomes defaultAppletAid only when the
 * result is 0.
 */
package chinatelecom.mwallet.fragment;

import android.os.Bundle;

import chinatelecom.mwallet.CTWalletApplication;
import chinatelecom.mwallet.appservice.OprCallback;
import chinatelecom.mwallet.util.LogUtil;

class AppletPpseCallback implements OprCallback {
	final CardShopFragment shopFragment;
	private final String ppseAid;

	AppletPpseCallback(CardShopFragment shopFragment, String ppseAid){
		this.shopFragment = shopFragment;
		this.ppseAid = ppseAid;
	}
	//设置成功或失败
	@Override
	public void onResult(int ppseResult, Bundle bundle) {
		LogUtil.logVerbose("-----setThisAppletPPse-----onMessageReceive");
		shopFragment.dismissLoadingDialog();
		// ppseSet is raised on failure too, so it records that an attempt finished, not that it
		// worked.
		CTWalletApplication.ppseSet = true;
		if (ppseResult == 0) {
			LogUtil.logVerbose("-----setThisAppletPPse-----resultCode == 0");
			CTWalletApplication.defaultAppletAid = ppseAid;
		}
	}
}
