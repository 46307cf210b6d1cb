/*
 * Handles the answer to an applet query for the shared SeOprExecutor. A non-empty result is stored
 * as host.domainMode. Mode 4 stops with a toast saying the request was accepted and the download
 * should be tried later, while any other mode goes on to host.dispatch.
 */
package chinatelecom.mwallet.connection;

import android.widget.Toast;

import chinatelecom.mwallet.apdu.AppletInfo;
import chinatelecom.mwallet.util.LogUtil;

class AuthStatusHandler implements AppletQueryListener {
    final SeOprExecutor host;
    private final String aid;
    private final OprCallback callback;
    private final AppletInfo info;

    AuthStatusHandler(SeOprExecutor host, AppletInfo info, String aid, OprCallback callback) {
        this.host = host;
        this.info = info;
        this.aid = aid;
        this.callback = callback;
    }

    @Override
    public void onResult(String result) {
        if(result != null && result.length() != 0) {
            // Integer.valueOf throws NumberFormatException on non-numeric text such as "4a", so
            // the query result must be digits only.
            host.domainMode = Integer.valueOf(result).intValue();
            if(host.domainMode == 4) {
                Toast.makeText(host.activity, "后台已受理您的请求，请稍后进行下载", Toast.LENGTH_SHORT).show();
            } else {
            LogUtil.logVerbose("excuteGetAuthenStatus()--OnPlugUserAuthen()-if (iStatus == 4)else");
                host.dispatch(info, aid, host.domainMode, callback);
            }

            host.dismissLoading();
        } else {
            // A null or empty result dispatches with mode 0 and leaves domainMode and the loading
            // indicator untouched.
            host.dispatch(info, aid, 0, callback);
        }
    }
}
