/*
 * Handles taps on FindActivity's applet list. Without network it shows a toast. For applets of
 * type "6" it may first ask for NFC help. It then registers a download listener on UnionPlug and
 * either applies or opens the applet if the plug-in APK is present, or downloads the plug-in. Any
 * other type opens the detail screen.
 */
package chinatelecom.mwallet.activity;

import android.view.View;
import android.widget.AdapterView;

import chinatelecom.mwallet.CTWalletApplication;
import chinatelecom.mwallet.R;
import chinatelecom.mwallet.applet2.AppletSearchResInfo;
import chinatelecom.mwallet.util.UnionPlug;

class AppletItemClickListener
    implements android.widget.AdapterView.OnItemClickListener {

    final FindActivity activity;

    AppletItemClickListener(FindActivity findActivity) {
        activity = findActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i,
                            long l) {
        AppletSearchResInfo appletsearchresinfo;
        String aid;
        String appletVersion;
        // When offline and activity.activity is null, no toast is shown and the tap is ignored.
        if (!CTWalletApplication.networkAvailable) {
            if (activity.activity != null) {
                activity.activity.showToast(activity.activity, R.string.toast_check_network);
                return;
            }
        } else {
            appletsearchresinfo = (AppletSearchResInfo) adapterview.getItemAtPosition(i);
            aid = appletsearchresinfo.getAppletAID();
            appletVersion = appletsearchresinfo.getAppletVersion();
            appletsearchresinfo.getAppVersion();
            // getAppletType() must not return null here, because equals is called on it.
            if (appletsearchresinfo.getAppletType().equals("6")) {
                if (CTWalletApplication.nfcHelpNeeded) {
                    // While NFC help is needed, the flow stops here and AppletNfcHelpListener
                    // decides what follows.
                    activity.showNfcHelpDialog(new AppletNfcHelpListener(this));
                    return;
                }
                AppletDownloadItemListener appletdownloadlistener = new AppletDownloadItemListener(this);
                UnionPlug unionplug = UnionPlug.getInstance();
                // The listener is set before either branch, so later applet events from UnionPlug
                // reach FindActivity's handler.
                unionplug.setListener(appletdownloadlistener);
                if (unionplug.isApkExist(activity.activity.getApplicationContext())) {
                    activity.applyOrOpenApplet(appletsearchresinfo, unionplug);
                    return;
                } else {
                    unionplug.downloadPlug(activity.activity);
                    return;
                }
            } else {
                activity.openAppletDetail(aid, appletVersion);
                return;
            }
        }
        return;
    }
}
