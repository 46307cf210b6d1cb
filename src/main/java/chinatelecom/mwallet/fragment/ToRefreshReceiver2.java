/*
 * Listens for the applet-store refresh broadcast. An ikey of 1 sets the global refresh flags,
 * shows loading and reloads the applet list from page 1 for the fragment's current type. Any other
 * value, including a missing extra read as -1, only clears readyToRefresh.
 */
package chinatelecom.mwallet.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import chinatelecom.mwallet.CTWalletApplication;
import chinatelecom.mwallet.util.LogUtil;

class ToRefreshReceiver2 extends BroadcastReceiver {
    final FindFragment fragment;

    ToRefreshReceiver2(FindFragment findFragment) {
        this.fragment = findFragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The action is compared first, so other broadcasts delivered here are ignored.
        if ("chinatelecom.mwallet.toRefreshAppletStore".equals(intent.getAction())) {
            int intExtra = intent.getIntExtra("ikey", -1);
            LogUtil.logVerbose("FindFragment--BroadcastReceiver()-onReceive()-toRefresh i=" + intExtra);
            if (intExtra == 1) {
                CTWalletApplication.readyToRefresh = true;
                CTWalletApplication.needRefresh = true;
                this.fragment.refreshFlag = true;
                this.fragment.showLoading();
                // The page is reset before the load, so the request asks for "1".
                this.fragment.pageNum = 1;
                this.fragment.loadApplets("", new StringBuilder(String.valueOf(this.fragment.pageNum)).toString(), this.fragment.typeId);
                LogUtil.logVerbose("FindFragment--BroadcastReceiver()-onReceive()-toRefresh-set CTWalletApplication.mIsReadyToFresh = true");
                return;
            }
            CTWalletApplication.readyToRefresh = false;
            LogUtil.logVerbose("FindFragment--BroadcastReceiver()-onReceive()-toRefresh-set CTWalletApplication.mIsReadyToFresh = false");
        }
    }
}
