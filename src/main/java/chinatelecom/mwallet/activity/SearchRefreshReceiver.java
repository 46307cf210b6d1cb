/*
 * Repeats the current search when the store refresh broadcast carries ikey 1. It shows loading and
 * requests the app list again for activity.searchKeyword, with results going to
 * activity.serviceCallback.
 */
package chinatelecom.mwallet.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import chinatelecom.mwallet.network.CTWalletQueryManager;

class SearchRefreshReceiver extends BroadcastReceiver {
    final SearchActivity activity;

    SearchRefreshReceiver(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("chinatelecom.mwallet.toRefreshAppletStore".equals(intent.getAction())) {
            // A missing extra reads as -1, so broadcasts without ikey are ignored.
            if (1 == intent.getIntExtra("ikey", -1)) {
                activity.showLoading();
                CTWalletQueryManager.getInstance(activity.getApplicationContext()).requestAppList(activity.serviceCallback,
                        activity.searchKeyword, "1", "0");
            }
        }
    }
}
