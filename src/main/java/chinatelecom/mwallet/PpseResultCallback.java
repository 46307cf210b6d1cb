/*
 * Stores the result of a PPSE default-AID query. Code 0 takes the AID from "Se_PPSE_AID", codes 1
 * and 2 clear it to "", and any other code keeps the previous value. It then clears
 * ppseQueryPending and loads the card list.
 */
package chinatelecom.mwallet;

import android.os.Bundle;

import chinatelecom.mwallet.appservice.OprCallback;

class PpseResultCallback implements OprCallback {

    final MainActivity activity;

    PpseResultCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int resultCode, Bundle resultData) {

        if (resultCode == 0) {
            CTWalletApplication.defaultAppletAid = resultData.getString("Se_PPSE_AID");
        } else if (resultCode == 1) {
            CTWalletApplication.defaultAppletAid = "";
        } else if (resultCode == 2) {
            CTWalletApplication.defaultAppletAid = "";
        }

        // The pending flag is cleared and the list loaded only after the default is updated, so
        // the list sees the new value.
        CTWalletApplication.ppseQueryPending = false;
        activity.loadCardList();
    }
}
