/*
 * Drives paging from the pull-to-refresh list. Load-more requests the next page of the selected
 * type, and refresh starts over at page 1. Both set needRefresh and a mode flag that FindHandler
 * reads to stop the matching gesture.
 */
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
        CTWalletApplication.needRefresh = true;
        activity.isLoadMore = true;
        // pageNo advances before the request: from 2, the request asks for "3".
        activity.pageNo = 1 + activity.pageNo;

        activity.loadApplets("", (new StringBuilder()).append(activity.pageNo).toString(), activity.selectedTypeId);

    }
    
    @Override
    public void onRefresh() {
        CTWalletApplication.needRefresh = true;
        activity.isRefresh = true;
        activity.pageNo = 1;
        CTWalletQueryManager.getInstance(activity.getApplicationContext()).isAvailable();
        // Load-more is turned off during a reload. FindHandler's 65522 branch turns it back on
        // while items remain.
        activity.listView.setPullLoadEnable(false);
        activity.loadApplets("", (new StringBuilder()).append(activity.pageNo).toString(), activity.selectedTypeId);
    }
    
}
