/*
 * Shop click handler. When the application-wide flag requires it, it shows the NFC help dialog
 * through the host activity. Otherwise it registers a ShopDownloadCallback on the shared UnionPlug
 * and runs union operation 5 if the plugin APK exists, or downloads the plugin if it does not.
 */
package chinatelecom.mwallet.activity;

import android.view.View;

import chinatelecom.mwallet.CTWalletApplication;
import chinatelecom.mwallet.util.UnionPlug;

class ShopNfcClickListener implements View.OnClickListener {
    final ShopActivity activity;

    ShopNfcClickListener(ShopActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (CTWalletApplication.nfcHelpNeeded) {
            activity.hostActivity.showNfcDialog(new NfcHelpCallback2(this));
        } else {
            ShopDownloadCallback listener = new ShopDownloadCallback(this);
            final UnionPlug plug = UnionPlug.getInstance();
            plug.setListener(listener);
            if (plug.isApkExist(activity.getApplicationContext())) {
                plug.doUnionOperation(5, null);
            } else {
                plug.downloadPlug(activity.hostActivity);
            }
        }
    }
}
