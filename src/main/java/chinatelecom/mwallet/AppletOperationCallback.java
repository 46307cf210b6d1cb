/*
 * Overrides four callbacks of the base class b_2. Each receives an applet AID, an extra string,
 * and a progress or result value, and logs it at verbose level. Only b acts beyond logging. A
 * "true" result flags the application for refresh. When the AID also matches the recorded default,
 * b posts message 121212 to the activity's UI handler and clears the default AID.
 */
package chinatelecom.mwallet;

import chinatelecom.mwallet.util.LogUtil;

class AppletOperationCallback extends com.d.a.a.a.b_2 {

    final MainActivity activity;

    AppletOperationCallback(MainActivity activity) {
        this.activity = activity;
    }
    @Override
    public void a(String aid, String extra, int progress) {
        LogUtil.logVerbose("UPTSM---downloadAppletProgress--->" + progress);
    }

    @Override
    public void a(String aid, String extra, String result) {
        LogUtil.logVerbose("UPTSM---downloadAppletResult--->" + result);
    }

    @Override
    public void b(String aid, String extra, String result) {
        LogUtil.logVerbose("UPTSM---deleteAppletResult--->" + result);
        // Only the exact string "true" counts. Any other result, null included, changes no state.
        if ("true".equals(result)) {
            CTWalletApplication.needRefresh = true;
            // defaultAppletAid is the receiver of equals here, so it must be non-null when this
            // runs.
            if (CTWalletApplication.defaultAppletAid.equals(aid)) {
                LogUtil.logVerbose("UPTSM---deleteAppletResult--->mDefaultAID");
                activity.uiHandler.sendEmptyMessage(121212);
                CTWalletApplication.defaultAppletAid = "";
            }
        }
    }

    @Override
    public void c(String aid, String extra, String result) {
        LogUtil.logVerbose("UPTSM---applyAppletResult--->" + result);
    }
}
