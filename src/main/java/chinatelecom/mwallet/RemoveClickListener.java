/*
 * Handles a tap on a card page's picture. Applets with channel type "6" go through sdkManager
 * operation 4, with RemoveResultCallback receiving the result. Others open through
 * MainActivity.openApplet. The routing matches DeleteClickListener2 apart from the callback class.
 */
package chinatelecom.mwallet;

import android.view.View;

import chinatelecom.mwallet.apdu.AppletDownloadedInfo;
import chinatelecom.mwallet.util.LogUtil;

class RemoveClickListener implements View.OnClickListener {

    final ChannelPagerAdapter adapter;
    private final AppletDownloadedInfo applet;

    RemoveClickListener(ChannelPagerAdapter channelPagerAdapter, AppletDownloadedInfo paramAppletDownloadedInfo) {
        this.adapter = channelPagerAdapter;
        this.applet = paramAppletDownloadedInfo;
    }

    @Override
    public void onClick(View paramView) {
        if (this.applet.getChannelType().equals("6")) {
            RemoveResultCallback callback = new RemoveResultCallback(this);
            // The listener is set first. If the plug-in is missing, only downloadPlug runs, and
            // operation 4 is not started by this tap.
            adapter.activity.sdkManager.setListener(callback);
            if (adapter.activity.sdkManager.isApkExist(adapter.activity.getApplicationContext()))
                adapter.activity.sdkManager.doUnionOperation(4, this.applet);
            else
                adapter.activity.sdkManager.downloadPlug(adapter.activity);

        } else {
            // Other channel types open the applet directly, without setting any sdkManager
            // listener.
            LogUtil.logVerbose("----->Other Applet<-----");
            adapter.activity.openApplet(this.applet);
        }
    }
}
