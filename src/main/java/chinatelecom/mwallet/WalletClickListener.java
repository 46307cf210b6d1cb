/*
 * Set on every card page: a tap collapses the pass-book view when getStatus reports true, and
 * records a wallet-click statistics event in either case.
 */
package chinatelecom.mwallet;

import android.view.View;

import chinatelecom.mwallet.proxy.StatisticsFacade;

class WalletClickListener implements View.OnClickListener {

    final ChannelPagerAdapter adapter;

    WalletClickListener(ChannelPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View paramView) {
        if (adapter.activity.passBookView.getStatus()) {
            adapter.activity.passBookView.collapse();
        }
        StatisticsFacade.recordEvent(paramView, "钱包点击事件", "");
    }
}
