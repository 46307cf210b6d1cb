/*
 * Receives the sdkManager result of the operation started by DeleteClickListener2. When the third
 * argument is "true" it sets appletDeleted. If the first argument also equals defaultAppletAid, it
 * sends message 121212 and clears the default. Any other value changes nothing.
 */
package chinatelecom.mwallet;

import chinatelecom.mwallet.util.EmptyListener;
import chinatelecom.mwallet.util.LogUtil;

class DeleteResultCallback extends EmptyListener {
    final DeleteClickListener2 parent;

    DeleteResultCallback(DeleteClickListener2 parent) {
        this.parent = parent;
    }

    @Override
    public void onAppletSuccess(String paramString1, String paramString2,
                                String paramString3) {
        LogUtil.logVerbose("UPTSM---deleteAppletResult--->" + paramString3);
        if ("true".equals(paramString3)) {
            CTWalletApplication.appletDeleted = true;
            if (CTWalletApplication.defaultAppletAid.equals(paramString1)) {
                LogUtil.logVerbose("UPTSM---deleteAppletResult--->mDefaultAID");
                this.parent.adapter.activity.uiHandler.sendEmptyMessage(121212);
                CTWalletApplication.defaultAppletAid = "";
            }
        }
    }
}
