/*
 * Item-click handler for the applet list in ShopActivity. It does nothing but warn while the
 * application-wide network flag is false. Otherwise it reads the tapped AppletSearchResInfo and
 * branches on its type string: type "6" goes through the NFC help dialog or the UnionPlug plugin
 * path, and every other type opens the applet detail screen with its AID and version.
 */
package chinatelecom.mwallet.activity;

import android.view.View;
import android.widget.AdapterView;

import chinatelecom.mwallet.CTWalletApplication;
import chinatelecom.mwallet.R;
import chinatelecom.mwallet.applet2.AppletSearchResInfo;
import chinatelecom.mwallet.util.UnionPlug;

class AppletItemClickListener2 implements AdapterView.OnItemClickListener {
    final ShopActivity activity;

    AppletItemClickListener2(ShopActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The toast is skipped when no application context is available, but the click is ignored
        // in both cases.
        if (!CTWalletApplication.networkAvailable) {
            if (activity.getApplicationContext() != null) {
                activity.showToast(activity.getApplicationContext(), R.string.toast_check_network);
            }
            return;
        }

        // The item is cast directly, so the adapter must hold AppletSearchResInfo objects.
        final AppletSearchResInfo appletInfo = (AppletSearchResInfo) parent.getItemAtPosition(position);
        final String aid = appletInfo.getAppletAID();
        final String version = appletInfo.getAppletVersion();
        final String appletType = appletInfo.getAppletType();
        //"6"插件应用
        if (appletType.equals("6")) {
            if (CTWalletApplication.nfcHelpNeeded) {
                activity.showNfcDialog(new AppletHelpCallback(this));
            } else {
                AppletItemDownloadCallback listener = new AppletItemDownloadCallback(this);
                final UnionPlug plug = UnionPlug.getInstance();
                // The callback is registered on the shared UnionPlug instance before either branch
                // below. With the plugin APK present the applet is applied or downloaded at once;
                // otherwise the plugin itself is downloaded through the host activity.
                plug.setListener(listener);
                if (plug.isApkExist(activity.hostActivity.getApplicationContext())) {
                    activity.applyOrDownloadApplet(appletInfo, plug);
                } else {
                    plug.downloadPlug(activity.hostActivity);
                }
            }
        } else {
            activity.openAppletDetail(aid, version);
        }
    }
}
