/*
 * Handles the result of setting an applet as default: it hides the loading indicator and marks the
 * operation done, and on result code 0 it records the applet's AID as the default.
 */
package chinatelecom.mwallet.fragment;

import android.os.Bundle;

import chinatelecom.mwallet.CTWalletApplication;
import chinatelecom.mwallet.appservice.OprCallback;
import chinatelecom.mwallet.util.LogUtil;

class SetPpseCallback implements OprCallback {
    private final String appletAid;
    final FindFragment fragment;

    SetPpseCallback(FindFragment findFragment, String str) {
        this.fragment = findFragment;
        this.appletAid = str;
    }

    @Override
    public void onResult(int i, Bundle bundle) {
        LogUtil.logVerbose("-----setThisAppletPPse-----onMessageReceive");
        this.fragment.hideLoading();
        // This flag is set for any result code, so completion is marked even on failure; only 0
        // changes defaultAppletAid.
        CTWalletApplication.appletSetDone = true;
        if (i == 0) {
            LogUtil.logVerbose("-----setThisAppletPPse-----resultCode == 0");
            CTWalletApplication.defaultAppletAid = this.appletAid;
        }
    }
}
