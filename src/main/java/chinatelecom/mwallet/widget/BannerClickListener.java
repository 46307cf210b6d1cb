/*
 * Click handler for one banner position. It logs a click event through Baidu Mobile Statistics and
 * stores the tapped applet's AID and version in static CTWalletApplication fields. It then opens
 * the detail screen only when both values are non-empty. Any exception, such as an empty list or a
 * null AID, is swallowed silently.
 */
package chinatelecom.mwallet.widget;

import android.view.View;

import chinatelecom.mwallet.CTWalletApplication;

import com.baidu.mobstat.StatService;

class BannerClickListener implements android.view.View.OnClickListener {

	final BannerAdapter adapter;
	private final int position;
	
	BannerClickListener(BannerAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		
		try {
			StatService.onEvent(adapter.context, "user_banner_click", "pass", 1);   
			
			// Uses the same modulo mapping as BannerAdapter.getView; the static fields are set
			// even when no screen opens.
			CTWalletApplication.lastAppletAid = adapter.items.get(position % adapter.items.size()).getAppletAID();
			CTWalletApplication.lastAppletVersion = adapter.items.get(position % adapter.items.size()).getAppletVersion();

			if (!CTWalletApplication.lastAppletAid.isEmpty())
			{
				if (!CTWalletApplication.lastAppletVersion.isEmpty())
				{	
					adapter.openAppletDetail(adapter.context, CTWalletApplication.lastAppletAid, CTWalletApplication.lastAppletVersion);
				}
			}
		}
		catch (Exception ex) 
		{
			
		}
	}

}
