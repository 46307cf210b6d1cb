/*
 * Receives the outcome of the PPSE request for one AID. It hides loading, marks ppseDone, and on
 * result code 0 records that AID as CTWalletApplication.defaultAppletAid.
 */
package chinatelecom.mwallet.activity;

import android.os.Bundle;

import chinatelecom.mwallet.CTWalletApplication;
import chinatelecom.mwallet.appservice.OprCallback;
import chinatelecom.mwallet.util.LogUtil;

class SetAppletPpseCallback implements OprCallback {
    final SearchActivity activity;
    private final String aid;

    SetAppletPpseCallback(SearchActivity activity, String aid) {
        this.activity = activity;
        this.aid = aid;
    }

    @Override
    public void onResult(int resultCode, Bundle bundle) {
        LogUtil.logVerbose("-----setThisAppletPPse-----onMessageReceive");
        activity.hideLoading();
        // Set for any result code, so ppseDone means finished, not succeeded.
        CTWalletApplication.ppseDone = true;
        if (resultCode == 0) {
            LogUtil.logVerbose("-----setThisAppletPPse-----resultCode == 0");
            CTWalletApplication.defaultAppletAid = aid;
        }
    }

}
