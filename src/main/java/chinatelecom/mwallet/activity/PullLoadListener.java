package chinatelecom.mwallet.activity;

import chinatelecom.mwallet.CTWalletApplication;
import chinatelecom.mwallet.network.CTWalletQueryManager;
import chinatelecom.mwallet.widget.PullToRefreshListener;

class PullLoadListener
    implements PullToRefreshListener {

    final FindActivity activity;

    PullLoadListener(FindActivity findActivity) {
        activity = findActivity;
    }

    @Override
    public void onLoadMore() {
        CTWalletApplication.pageLoading = true;
        activity.loadingMore = true;
        // The page advances before the request: after page 2, the next request asks for "3".
        activity.currentPage = 1 + activity.currentPage;

        activity.loadApplets("", (new StringBuilder()).append(activity.currentPage).toString(), activity.appType);

    }
    
    @Override
    public void onRefresh() {
        CTWalletApplication.pageLoading = true;
        activity.refreshing = true;
        activity.currentPage = 1;
        CTWalletQueryManager.getInstance(activity.getApplicationContext()).isAvailable();
        // Disabled during refresh; the 65522 handler re-enables it while totalCount differs from
        // the items shown.
        activity.appletListView.setPullLoadEnable(false);
        activity.loadApplets("", (new StringBuilder()).append(activity.currentPage).toString(), activity.appType);
    }
    
}
