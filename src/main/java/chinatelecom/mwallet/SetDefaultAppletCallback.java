/*
 * Finishes a set-default request that has no item view. It dismisses loading, marks the operation
 * done and, only for result code 0, records the requested AID as the default. Unlike
 * ItemSetDefaultCallback, it shows no dialog and refreshes no views, so a failure leaves only the
 * old default in place.
 */
package chinatelecom.mwallet;

import android.os.Bundle;

import chinatelecom.mwallet.appservice.OprCallback;
import chinatelecom.mwallet.util.LogUtil;

class SetDefaultAppletCallback implements OprCallback {

    final MainActivity activity;

    private final String aid;

    SetDefaultAppletCallback(MainActivity activity, String aid) {
        this.activity = activity;
        this.aid = aid;
    }

    @Override
    public void onResult(int resultCode, Bundle resultData) {
        LogUtil.logVerbose("-----setThisAppletPPse-----onMessageReceive");
        activity.dismissLoading();
        CTWalletApplication.operationDone = true;
        if (resultCode == 0) {
            LogUtil.logVerbose("-----setThisAppletPPse-----resultCode == 0");
            CTWalletApplication.defaultAppletAid = aid;

        }
    }

}
