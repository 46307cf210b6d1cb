/*
 * Parses the About screen's update-check reply into SetAboutActivity.appInfo and signals the
 * activity's handler. Only business type 39 is handled: the reply's version, base64-decoded
 * download URL and force-update flag are packed into an ApduCommand, using its apdu, sw and index
 * slots.
 */
package chinatelecom.mwallet.activity;

import android.os.Message;

import chinatelecom.mwallet.applet2.ClientUpdateRes;
import chinatelecom.mwallet.base.BaseBeanRes;
import chinatelecom.mwallet.apdu.ApduCommand;
import chinatelecom.mwallet.task.ResponseListener;
import chinatelecom.mwallet.util.CryptoUtils;
import chinatelecom.mwallet.util.LogUtil;

class SetAboutParseListener implements ResponseListener {
    public static final int MSG_PARSE_CLIENTUPDATE_RES = 4081;
    final SetAboutActivity activity;

    SetAboutParseListener(SetAboutActivity setAboutActivity) {
        this.activity = setAboutActivity;
    }

    @Override
    public void onSuccess(Object baseBeanRes) {
        // getBusinessType must be a numeric string; any type other than 39 is ignored without
        // sending a message.
        switch (Integer.parseInt(((BaseBeanRes) baseBeanRes).getBusinessType())) {
            case 39:
                ClientUpdateRes itemRes = (ClientUpdateRes) baseBeanRes;
                LogUtil.logVerbose("SetAboutActivityonParseFinish--" + itemRes.toString());
                this.activity.appInfo = new ApduCommand();
                this.activity.appInfo.setApdu(itemRes.getAppVersion());
                this.activity.appInfo.setSw(CryptoUtils.base64Decode(itemRes.getDownloadURL()));
                // The force-update flag is also parsed from a string, e.g. "1" stores index 1.
                this.activity.appInfo.setIndex(Integer.valueOf(itemRes.getForceUpdateFlag()).intValue());
                // A reply without a version is reported as code 0, the same code a failure can
                // carry, so it shows the code 0 error dialog.
                if (this.activity.appInfo.getApdu() != null) {
                    if (this.activity.handler != null) {
                        Message msg = this.activity.handler.obtainMessage();
                        msg.obj = itemRes.getUpdateContent();
                        msg.what = MSG_PARSE_CLIENTUPDATE_RES;
                        this.activity.handler.sendMessage(msg);
                        return;
                    }
                    return;
                } else if (this.activity.handler != null) {
                    this.activity.handler.sendEmptyMessage(0);
                    return;
                } else {
                    return;
                }
            default:
                return;
        }
    }

    @Override
    public void onFailure(Object result) {
        // The failure result must be an Integer; it is logged and sent unchanged as the message
        // code, e.g. 2 selects the msg_error_301 dialog in SetAboutHandler.
        int i = ((Integer) result).intValue();
        LogUtil.logVerbose("SetAboutActivityonParseFinish--" + i);
        this.activity.handler.sendEmptyMessage(i);
    }
}
