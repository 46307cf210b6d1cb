/*
 * Settings click handler for info sync. It records a statistics event, then shows the NFC help
 * dialog when the application-wide flag is set, or otherwise starts the sync through
 * SetActivity.startSync.
 */
package chinatelecom.mwallet.activity;

import android.view.View;

import chinatelecom.mwallet.CTWalletApplication;
import chinatelecom.mwallet.proxy.StatisticsFacade;

class SyncInfoClickListener implements View.OnClickListener {
    final SetActivity activity;

    SyncInfoClickListener(SetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        StatisticsFacade.recordEvent(v, "点击信息同步按钮", "");
        if (CTWalletApplication.nfcHelpNeeded) {
            activity.showNfcDialog(new SyncInfoCallback(this));
        } else {
            activity.startSync();
        }
    }
}
