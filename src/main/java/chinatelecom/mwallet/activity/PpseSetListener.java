/*
 * Callback for setting an applet as the PPSE default. It hides the loading indicator, marks the
 * set operation done, and on code 0 stores as default the AID captured at construction.
 */
package chinatelecom.mwallet.activity;

import android.os.Bundle;

import chinatelecom.mwallet.CTWalletApplication;
import chinatelecom.mwallet.appservice.OprCallback;
import chinatelecom.mwallet.util.LogUtil;

class PpseSetListener implements OprCallback {
    final ShopActivity activity;
    private final String aid;

    PpseSetListener(ShopActivity activity, String text) {
        this.activity = activity;
        aid = text;
    }

    @Override
    public void onResult(int errorCode, Bundle data) {
        LogUtil.logVerbose("-----setThisAppletPPse-----onMessageReceive");
        activity.hideLoading();
        // ppseSetDone becomes true on every result, success or failure, whereas defaultAppletAid
        // changes only on code 0.
        CTWalletApplication.ppseSetDone = true;
        if (errorCode==0) {
            LogUtil.logVerbose("-----setThisAppletPPse-----resultCode == 0");
            CTWalletApplication.defaultAppletAid = aid;
        }
    }
}
