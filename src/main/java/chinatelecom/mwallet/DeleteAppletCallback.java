/*
 * Receives the outcome of deleting one downloaded applet. Failure only marks applet data as
 * changed. Success does five things in order: it deletes the applet's database row, shows a toast
 * if it was the default card, and flags refresh and data change. It then drops the applet from the
 * cached downloaded list and reloads the activity's cards.
 */
package chinatelecom.mwallet;

import android.widget.Toast;

import chinatelecom.mwallet.apdu.AppletDownloadedInfo;
import chinatelecom.mwallet.connection.OprCallback;
import chinatelecom.mwallet.database.WalletDatabaseHelper;

class DeleteAppletCallback implements OprCallback {

    final DeleteCardClickListener parent;
    private final AppletDownloadedInfo applet;

    DeleteAppletCallback(DeleteCardClickListener parent, AppletDownloadedInfo applet) {
        this.parent = parent;
        this.applet = applet;
    }

    @Override
    public void onFailure() {
        CTWalletApplication.appletDataChanged = true;

    }

    @Override
    public void onSuccess() {

        WalletDatabaseHelper.getInstance(parent.activity).deleteDownloadedApplet2(applet.getAppletAID());

        if (applet.getAppletAID().equals(CTWalletApplication.defaultAppletAid)) {
            Toast.makeText(parent.activity, R.string.toast_myapplet_detail_del_default_bank,
                           Toast.LENGTH_LONG).show();
        }

        CTWalletApplication.needRefresh = true;
        CTWalletApplication.appletDataChanged = true;

        // Matching uses AppletDownloadedInfo.equals. The cached entry must compare equal to this
        // instance to be removed; if none does, the list is left as is.
        if (CTWalletApplication.downloadedApplets.contains(applet)) {
            CTWalletApplication.downloadedApplets.remove(applet);
        }

        // The activity is reached through the parent click listener, which holds the only
        // MainActivity reference this callback has.
        parent.activity.refreshCards();
    }

}
