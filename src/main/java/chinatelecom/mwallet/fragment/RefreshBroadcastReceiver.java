/*
 * Reacts to the toRefreshAppletStore broadcast. An ikey of 1 raises readyToRefresh and
 * needRefresh, shows the loading dialog and reloads the applet list from page 1 of the shop
 * fragment's current channel. Any other value, including a missing extra read as -1, only clears
 * readyToRefresh.
 */
package chinatelecom.mwallet.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import chinatelecom.mwallet.CTWalletApplication;
import chinatelecom.mwallet.util.LogUtil;

class RefreshBroadcastReceiver extends BroadcastReceiver {
	final CardShopFragment shopFragment;
	
	RefreshBroadcastReceiver(CardShopFragment shopFragment){
		this.shopFragment = shopFragment;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		if ("chinatelecom.mwallet.toRefreshAppletStore"
				.equals(intent.getAction())) {
			int i = intent.getIntExtra("ikey", -1);
			LogUtil.logVerbose(
					"ShopFragment--BroadcastReceiver()-onReceive()-toRefresh i=" + i);
			if (i == 1) {
				CTWalletApplication.readyToRefresh = true;
				CTWalletApplication.needRefresh = true;
				shopFragment.showLoadingDialog();
				// pageIndex is reset before the request, so paging restarts and "1" is sent as the
				// page string with an empty first argument.
				shopFragment.pageIndex=1;
				shopFragment.requestApplets("", shopFragment.pageIndex+"",
						shopFragment.channelType);
				LogUtil.logVerbose(
						"ShopFragment--BroadcastReceiver()-onReceive()-toRefresh-set CTWalletApplication.mIsReadyToFresh = true");
			} else {
				CTWalletApplication.readyToRefresh = false;
				LogUtil.logVerbose(
						"ShopFragment--BroadcastReceiver()-onReceive()-toRefresh-set CTWalletApplication.mIsReadyToFresh = false");
			}
		}
	}
}
