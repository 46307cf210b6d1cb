/*
 * Handles a tap on an applet list row. Without a network it only shows a toast. Type "6" applets
 * go through the install plugin, either applying directly when the plugin package is present or
 * downloading the plugin first, unless NFC help is still needed, in which case the NFC dialog
 * appears. Every other type opens the detail screen.
 */
package chinatelecom.mwallet.fragment;

import android.view.View;
import android.widget.AdapterView;

import chinatelecom.mwallet.CTWalletApplication;
import chinatelecom.mwallet.R;
import chinatelecom.mwallet.activity.NfcHelpFragment;
import chinatelecom.mwallet.applet2.AppletSearchResInfo;
import chinatelecom.mwallet.util.UnionPlug;

class AppletItemClickListener3 implements AdapterView.OnItemClickListener {
    final FindFragment fragment;

    AppletItemClickListener3(FindFragment findFragment) {
        this.fragment = findFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        // Checked first so no row data is read while offline; if the host activity is missing, the
        // toast is skipped without notice.
        if (!CTWalletApplication.networkAvailable) {
            if (this.fragment.activity != null) {
                this.fragment.activity.showToast(this.fragment.activity, R.string.toast_check_network);
                return;
            }
            return;
        }
        AppletSearchResInfo appletSearchResInfo = (AppletSearchResInfo) adapterView.getItemAtPosition(i);
        String appletAID = appletSearchResInfo.getAppletAID();
        String appletVersion = appletSearchResInfo.getAppletVersion();
        appletSearchResInfo.getAppVersion();
        String msgStatus = appletSearchResInfo.getMsgStatus();
        String msgContent = appletSearchResInfo.getMsgContent();
        // getAppletType() must not return null, or equals throws.
        if (appletSearchResInfo.getAppletType().equals("6")) {
            if (!CTWalletApplication.nfcHelpNeeded) {
                // A fresh callback is set on the shared UnionPlug instance before either branch,
                // so later install events reach this fragment's handler.
                AppletDownloadCallback2 appletDownloadCallback2 = new AppletDownloadCallback2(this);
                UnionPlug unionPlug = UnionPlug.getInstance();
                unionPlug.setListener(appletDownloadCallback2);
                if (unionPlug.isApkExist(this.fragment.activity.getApplicationContext())) {
                    this.fragment.applyApplet(appletSearchResInfo, unionPlug);
                } else {
                    unionPlug.downloadPlug(this.fragment.activity);
                }
            } else {
                ((NfcHelpFragment) this.fragment.getActivity()).showNfcDialog(new NfcHelpDialogCallback(this));
            }
        } else {
            this.fragment.openDetail(appletAID, appletVersion, msgStatus, msgContent);
        }
    }
}
