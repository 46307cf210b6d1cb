/*
 * Turns pull gestures on the applet list into paged loads. A refresh restarts at page 1 and
 * disables load-more, while loading more advances the page counter. Both set a fragment flag and
 * the global needRefresh before loading.
 */
package chinatelecom.mwallet.fragment;

import chinatelecom.mwallet.CTWalletApplication;
import chinatelecom.mwallet.network.CTWalletQueryManager;
import chinatelecom.mwallet.widget.PullToRefreshListener;

class PullRefreshListener implements PullToRefreshListener {
    final FindFragment fragment;

    PullRefreshListener(FindFragment findFragment) {
        this.fragment = findFragment;
    }

    @Override
    public void onRefresh() {
        CTWalletApplication.needRefresh = true;
        this.fragment.refreshFlag = true;
        this.fragment.pageNum = 1;
        CTWalletQueryManager.getInstance(this.fragment.getActivity()).isAvailable();
        this.fragment.listView.setPullLoadEnable(false);
        // The page number goes out as a decimal string, so 1 becomes "1", and the keyword argument
        // is empty.
        this.fragment.loadApplets("", new StringBuilder(String.valueOf(this.fragment.pageNum)).toString(), this.fragment.typeId);
    }

    @Override
    public void onLoadMore() {
        CTWalletApplication.needRefresh = true;
        this.fragment.loadMoreFlag = true;
        // The counter is incremented before the request, so from page 2 the call asks for "3".
        this.fragment.pageNum++;
        this.fragment.loadApplets("", new StringBuilder(String.valueOf(this.fragment.pageNum)).toString(), this.fragment.typeId);
    }
}
