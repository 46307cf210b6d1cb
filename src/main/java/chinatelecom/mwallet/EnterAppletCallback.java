/*
 * Finishes opening an applet once the operation succeeds: it shows a message naming the applet and
 * its provider, then calls appletLauncher.launchApplet with argument 0. On failure it does
 * nothing.
 */
package chinatelecom.mwallet;

import chinatelecom.mwallet.apdu.AppletDownloadedInfo;
import chinatelecom.mwallet.connection.OprCallback;

class EnterAppletCallback implements OprCallback {
    final MainActivity activity;
    private final AppletDownloadedInfo applet;

    EnterAppletCallback(MainActivity paramMainActivity, AppletDownloadedInfo paramAppletDownloadedInfo) {
        this.activity = paramMainActivity;
        this.applet = paramAppletDownloadedInfo;
    }

    @Override
    public void onFailure() {
    }

    @Override
    public void onSuccess() {
        this.activity.showMessage("进入" + this.applet.getAppletName() + "，服务由" + this.applet.getAppletProvider() + "提供");
        this.activity.appletLauncher.launchApplet(this.applet, 0);
    }
}
