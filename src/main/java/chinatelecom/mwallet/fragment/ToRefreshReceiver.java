/*
 * Re-runs the current search when another part of the code broadcasts the applet store refresh
 * action.
 */
package chinatelecom.mwallet.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import chinatelecom.mwallet.network.CTWalletQueryManager;

class ToRefreshReceiver extends BroadcastReceiver
{
	ToRefreshReceiver(SearchFragment fragment)
	{
		this.fragment = fragment;
	}
	
	final SearchFragment fragment;
	
	@Override
    public void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();
        // A missing extra yields -1, so only this action with ikey 1 is acted on; every sender
        // shown puts exactly that value.
        int key = intent.getIntExtra("ikey", -1);
        if ("chinatelecom.mwallet.toRefreshAppletStore".equals(action) && key == 1)
        {
        	fragment.showLoading();
            // Reuses fragment.keyword from the last search with the same fixed arguments, and
            // results arrive at fragment.responseCallback.
            CTWalletQueryManager.getInstance(fragment.getActivity()).requestAppList(fragment.responseCallback, fragment.keyword, "1", "0");
        }
    }
}
