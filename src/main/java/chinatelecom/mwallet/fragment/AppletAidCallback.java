/*
 * Records the outcome of a request to make one applet the default. On any result it hides the
 * fragment's loading indicator and sets CTWalletApplication.ppseRequestDone. Only result code 0
 * stores the aid given at construction as CTWalletApplication.defaultAppletAid.
 */
package chinatelecom.mwallet.fragment;

import android.os.Bundle;

import chinatelecom.mwallet.CTWalletApplication;
import chinatelecom.mwallet.appservice.OprCallback;
import chinatelecom.mwallet.util.LogUtil;

class AppletAidCallback implements OprCallback
{
	AppletAidCallback(final SearchFragment fragment, final String aid)
	{
		this.fragment = fragment;
		this.aid = aid;
	}
	
	final SearchFragment fragment;
    
    private final String aid;
    
	@Override
	public void onResult(int resultCode, Bundle bundle)
	{
        LogUtil.logVerbose("-----setThisAppletPPse-----onMessageReceive");
        fragment.hideLoading();
        CTWalletApplication.ppseRequestDone = true;
        if (resultCode == 0)
        {
            LogUtil.logVerbose("-----setThisAppletPPse-----resultCode == 0");

            CTWalletApplication.defaultAppletAid = aid;
        }
	}
}
