/*
 * Broadcast receiver that reloads ShopActivity's applet list on request. For the refresh action
 * with ikey 1 it sets both refresh flags, shows loading and reloads from page 1. Any other ikey,
 * including a missing extra read as -1, only clears readyToRefresh.
 */
package chinatelecom.mwallet.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import chinatelecom.mwallet.CTWalletApplication;
import chinatelecom.mwallet.util.LogUtil;

class ShopRefreshReceiver extends BroadcastReceiver {
    final ShopActivity activity;

    ShopRefreshReceiver(ShopActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("chinatelecom.mwallet.toRefreshAppletStore".equals(action)) {
            final int i = intent.getIntExtra("ikey", -1);
            LogUtil.logVerbose("ShopFragment--BroadcastReceiver()-onReceive()-toRefresh i=" + i);
            if (i==1) {
                CTWalletApplication.readyToRefresh = true;
                CTWalletApplication.needRefresh = true;
                activity.showLoading();
                // pageIndex is reset before the call, so the request asks for page "1", built by
                // string concatenation, with an empty first argument and the activity's
                // defaultVersion.
                activity.pageIndex = 1;
                activity.loadApplets("", activity.pageIndex+"", activity.defaultVersion);
                LogUtil.logVerbose("ShopFragment--BroadcastReceiver()-onReceive()-toRefresh-set CTWalletApplication.mIsReadyToFresh = true");
            } else {
                CTWalletApplication.readyToRefresh = false;
                LogUtil.logVerbose("ShopFragment--BroadcastReceiver()-onReceive()-toRefresh-set CTWalletApplication.mIsReadyToFresh = false");
            }
        }
    }
}
