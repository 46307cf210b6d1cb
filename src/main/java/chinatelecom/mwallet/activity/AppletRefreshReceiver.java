/*
 * Listens for the store refresh broadcast sent by the download listeners, FindHandler and the
 * confirm dialog. An ikey of 1 shows loading and reloads page 1 of the selected type. Any other
 * value only clears readyToRefresh; a missing extra reads as -1.
 */
package chinatelecom.mwallet.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import chinatelecom.mwallet.CTWalletApplication;
import chinatelecom.mwallet.util.LogUtil;

class AppletRefreshReceiver extends BroadcastReceiver {
    final FindActivity activity;

    AppletRefreshReceiver(FindActivity findActivity) {
        activity = findActivity;
    }


   @Override
   public void onReceive(Context context, Intent intent) {
        if ("chinatelecom.mwallet.toRefreshAppletStore".equals(intent.getAction())) {
            int i = intent.getIntExtra("ikey", -1);
            LogUtil.logVerbose((new StringBuilder("FindFragment--BroadcastReceiver()-onReceive()-toRefresh i=")).append(i).toString());
            if (i == 1) {
                CTWalletApplication.readyToRefresh = true;
                CTWalletApplication.needRefresh = true;
                // isRefresh marks a page-1 reload, so FindHandler's 65523 branch stops the
                // pull-to-refresh header.
                activity.isRefresh = true;
                activity.showLoading();
                activity.pageNo = 1;
                // The keyword is empty, and pageNo is passed as a decimal string, here "1".
                activity.loadApplets("", (new StringBuilder()).append(activity.pageNo).toString(), activity.selectedTypeId);
                LogUtil.logVerbose("FindFragment--BroadcastReceiver()-onReceive()-toRefresh-set CTWalletApplication.mIsReadyToFresh = true");
            } else {
                CTWalletApplication.readyToRefresh = false;
                LogUtil.logVerbose("FindFragment--BroadcastReceiver()-onReceive()-toRefresh-set CTWalletApplication.mIsReadyToFresh = false");
            }
        }
    }

}
