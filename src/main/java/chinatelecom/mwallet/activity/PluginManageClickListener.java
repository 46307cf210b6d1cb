/*
 * Settings click handler for plugin management. It records a statistics event, then shows the NFC
 * help dialog when the application-wide flag asks for it, or otherwise opens UnloadActivity
 * directly.
 */
package chinatelecom.mwallet.activity;

import android.content.Intent;
import android.view.View;

import chinatelecom.mwallet.CTWalletApplication;
import chinatelecom.mwallet.proxy.StatisticsFacade;

class PluginManageClickListener implements View.OnClickListener {
    final SetActivity activity;

    PluginManageClickListener(SetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        StatisticsFacade.recordEvent(v, "点击插件管理按钮", "");
        // In the dialog branch UnloadActivity is not opened; continuing leads to the help screen
        // instead.
        if (CTWalletApplication.nfcHelpNeeded) {
            activity.showNfcDialog(new PluginManageCallback(this));
        } else {
            final Intent intent = new Intent();
            intent.setClass(activity, UnloadActivity.class);
            activity.startActivity(intent);
        }
    }
}
