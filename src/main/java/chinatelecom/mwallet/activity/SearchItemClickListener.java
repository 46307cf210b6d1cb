/*
 * Handles a tap on a search result. Applets of type "6" go through the union plug-in, either after
 * an NFC help prompt or by installing the plug-in or dispatching the action. Any other type opens
 * the applet detail screen with its AID and version.
 */
package chinatelecom.mwallet.activity;

import android.view.View;
import android.widget.AdapterView;

import chinatelecom.mwallet.CTWalletApplication;
import chinatelecom.mwallet.applet2.AppletSearchResInfo;
import chinatelecom.mwallet.util.UnionPlug;

class SearchItemClickListener implements AdapterView.OnItemClickListener {
    final SearchActivity activity;

    SearchItemClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        AppletSearchResInfo info = (AppletSearchResInfo) parent.getItemAtPosition(position);
        String aid = info.getAppletAID();
        String version = info.getAppletVersion();
        String type = info.getAppletType();

        // type "6" applets are installed through the union plug-in
        if (type.equals("6")) {

            // While nfcHelpNeeded is set, the tap only shows the NFC dialog and nothing is
            // downloaded.
            if (CTWalletApplication.nfcHelpNeeded) {
                activity.showNfcDialog(new NfcHelpCallback(this));

            } else {
                AppletDownloadCallback callback = new AppletDownloadCallback(this);
                UnionPlug aidl = UnionPlug.getInstance();
                // The listener is set before dispatching, so plug-in status, result and error
                // callbacks reach SearchHandler through AppletDownloadCallback.
                aidl.setListener(callback);
                if (aidl.isApkExist(activity.activityRef.getApplicationContext())) {
                    activity.dispatchAppletAction(info, aidl);
                } else {
                    aidl.downloadPlug(activity.activityRef);
                }
            }

        } else {
            activity.openAppletDetail(aid, version);
        }
    }
}
