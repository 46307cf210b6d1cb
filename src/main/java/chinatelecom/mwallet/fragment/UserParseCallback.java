/*
 * Stores the parsed applet info list in the application-wide appInfos and notifies the find page
 * handler with message 105; a failure posts the Integer it carries as the message code.
 */
package chinatelecom.mwallet.fragment;

import chinatelecom.mwallet.CTWalletApplication;
import chinatelecom.mwallet.applet2.AppletInfoListRes;
import chinatelecom.mwallet.task.ResponseListener;
import chinatelecom.mwallet.util.LogUtil;

class UserParseCallback implements ResponseListener {
    final FindPageFragment fragment;

    UserParseCallback(FindPageFragment findPageFragment) {
        this.fragment = findPageFragment;
    }

    @Override // chinatelecom.mwallet.task.ResponseListener
    public void onSuccess(Object obj) {
        if (obj instanceof AppletInfoListRes) {
            AppletInfoListRes appletInfoListRes = (AppletInfoListRes) obj;
            LogUtil.logVerbose("UserFragmentonParseFinish--" + appletInfoListRes.toString() + " list " + appletInfoListRes.getList().size());
            CTWalletApplication.appInfos = appletInfoListRes.getList();
            // Any pending 105 is removed first, so a burst of results leaves only one queued
            // refresh.
            if (this.fragment.handler != null && this.fragment.handler.hasMessages(105)) {
                this.fragment.handler.removeMessages(105);
            }
            this.fragment.handler.sendEmptyMessage(105);
            // userParsing is cleared only on success; the failure path leaves it unchanged.
            CTWalletApplication.userParsing = false;
        }
    }

    @Override // chinatelecom.mwallet.task.ResponseListener
    public void onFailure(Object obj) {
        // The failure object must be an Integer, or the cast throws.
        int intValue = ((Integer) obj).intValue();
        LogUtil.logVerbose("UserFragmentonParseFinish--" + intValue);
        this.fragment.handler.sendEmptyMessage(intValue);
    }
}
