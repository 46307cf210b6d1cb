/*
 * Handles a tap on a card page's delete icon. Applets with channel type "6" go through sdkManager
 * operation 2, with UninstallResultCallback receiving the result. Other applets go to
 * MainActivity.confirmDelete.
 */
package chinatelecom.mwallet;

import android.view.View;

import chinatelecom.mwallet.apdu.AppletDownloadedInfo;
import chinatelecom.mwallet.util.LogUtil;

class UninstallClickListener implements View.OnClickListener {

    final ChannelPagerAdapter adapter;
    private final AppletDownloadedInfo applet;

    UninstallClickListener(ChannelPagerAdapter adapter, AppletDownloadedInfo paramAppletDownloadedInfo) {
        this.adapter = adapter;
        this.applet = paramAppletDownloadedInfo;
    }

    @Override
    public void onClick(View paramView) {
        if (this.applet.getChannelType().equals("6")) {
            UninstallResultCallback callback = new UninstallResultCallback(this);
            // The listener is set first. If the plug-in is missing, only downloadPlug runs, and
            // operation 2 is not started by this tap.
            adapter.activity.sdkManager.setListener(callback);
            if (adapter.activity.sdkManager.isApkExist(adapter.activity.getApplicationContext()))
                adapter.activity.sdkManager.doUnionOperation(2, this.applet);
            else
                adapter.activity.sdkManager.downloadPlug(adapter.activity);
        } else {
            LogUtil.logVerbose("----->Other Applet<-----");
            // Unlike the open and picture listeners, this one sends other channel types to
            // confirmDelete instead of openApplet.
            adapter.activity.confirmDelete(this.applet);
        }
    }
}
