/*
 * Callback for the default-card query that stores its outcome in application-wide fields. It then
 * reloads the applet list in AppletManagerActivity after every result.
 */
package chinatelecom.mwallet.activity;

import android.os.Bundle;

import chinatelecom.mwallet.CTWalletApplication;
import chinatelecom.mwallet.R;
import chinatelecom.mwallet.appservice.OprCallback;

class DefaultCardInfoListener implements OprCallback {
    final AppletManagerActivity activity;

    DefaultCardInfoListener(AppletManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int errorCode, Bundle data) {
        // Code 0 stores the AID from the Se_PPSE_AID entry. Codes 1 and 2 clear it and mark the
        // default unavailable, and 2 also shows a toast. Any other code leaves both fields as they
        // were.
        if (errorCode == 0) {
            CTWalletApplication.defaultAppletAid = data.getString("Se_PPSE_AID");
            CTWalletApplication.defaultUnavailable = false;
        } else if (errorCode == 1) {
            CTWalletApplication.defaultAppletAid = "";
            CTWalletApplication.defaultUnavailable = true;
        } else if (errorCode == 2) {
            CTWalletApplication.defaultAppletAid = "";
            activity.showToast(activity.getApplicationContext(), R.string.toast_cant_get_default_card_info);
            CTWalletApplication.defaultUnavailable = true;
        }

        activity.loadAppletList();
    }
}
