/*
 * Handles a card page's set-default button by asking MainActivity to select the applet's AID,
 * passing along the page's PassItemView.
 */
package chinatelecom.mwallet;

import android.view.View;

import chinatelecom.mwallet.apdu.AppletDownloadedInfo;
import chinatelecom.mwallet.widget.passbook.PassItemView;

import com.baidu.mobstat.StatService;

class SetDefaultClickListener2 implements View.OnClickListener {

    final ChannelPagerAdapter adapter;
    private final AppletDownloadedInfo applet;
    private final PassItemView listener;

    SetDefaultClickListener2(ChannelPagerAdapter adapter, AppletDownloadedInfo applet, PassItemView listener) {
        this.adapter = adapter;
        this.applet = applet;
        this.listener = listener;
    }

    @Override
    public void onClick(View paramView) {
        // An applet that is already the default only gets a toast. The early return also skips the
        // statistics event, so the event is counted only when a selection is requested.
        if (this.applet.getAppletAID().equals(CTWalletApplication.defaultAppletAid)) {
            adapter.activity.showToast(adapter.activity.getApplicationContext(), R.string.cardbag_item_detail_moren_done);
            return;
        } else {
            adapter.activity.selectAppletByAid(this.applet.getAppletAID(), this.listener);
        }

        StatService.onEvent(adapter.activity, "my_card_detail_set_default_cli", "pass", 1);
    }
}
