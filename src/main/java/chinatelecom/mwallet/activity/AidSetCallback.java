package chinatelecom.mwallet.activity;

import android.os.Bundle;

import chinatelecom.mwallet.CTWalletApplication;
import chinatelecom.mwallet.appservice.OprCallback;
import chinatelecom.mwallet.util.LogUtil;

class AidSetCallback
    implements OprCallback {

    final FindActivity activity;

    AidSetCallback(FindActivity findActivity, String s) {
        activity = findActivity;
        aid = s;
    }

    @Override
    public void onResult(int resultCode, Bundle bundle) {
        LogUtil.logVerbose("-----setThisAppletPPse-----onMessageReceive");
        // Loading is hidden and ppseSet raised whatever the result. defaultAppletAid changes
        // only on resultCode 0; otherwise it keeps its old value.
        activity.hideLoading();
        CTWalletApplication.ppseSet = true;
        if (resultCode == 0) {
            LogUtil.logVerbose("-----setThisAppletPPse-----resultCode == 0");
            CTWalletApplication.defaultAppletAid = aid;
        }
    }

    private final String aid;
}
