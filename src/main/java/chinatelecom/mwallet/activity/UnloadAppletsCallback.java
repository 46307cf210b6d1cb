/*
 * Response listener for UnloadActivity's applet request. A successful reply replaces
 * CTWalletApplication.downloadedApplets and is stored in the wallet database before the activity's
 * handler gets message 100. A failure forwards its Integer code as the message.
 */
package chinatelecom.mwallet.activity;

import java.util.ArrayList;

import chinatelecom.mwallet.CTWalletApplication;
import chinatelecom.mwallet.apdu.AppletDownloadedInfo;
import chinatelecom.mwallet.applet2.AppletDownloadedRes;
import chinatelecom.mwallet.database.WalletDatabaseHelper;
import chinatelecom.mwallet.task.ResponseListener;
import chinatelecom.mwallet.util.LogUtil;

class UnloadAppletsCallback implements ResponseListener
{
	final UnloadActivity activity;
    
    UnloadAppletsCallback(UnloadActivity unloadactivity)
    {
        activity = unloadactivity;
    }

	@Override
	public void onSuccess(Object oper) {
		AppletDownloadedRes downloadedRes = (AppletDownloadedRes) oper;
		// A null response posts nothing, so the handler does not run hideLoading for this request.
		if(downloadedRes != null){
			LogUtil.logDebug("downLoad" + downloadedRes.toString());
			// Replaces the app-wide list (empty when the reply has none), then stores each entry in
			// the database. Message 100 is sent only after all inserts finish.
			CTWalletApplication.downloadedApplets = downloadedRes.getAppInfomations() != null
					? downloadedRes.getAppInfomations() : new ArrayList<AppletDownloadedInfo>();
			int i = 0;
			for(; i < CTWalletApplication.downloadedApplets.size(); i++)
			{
			    LogUtil.logVerbose((new StringBuilder("UnloadActivity-requestMyAppletsList()-res:")).append(WalletDatabaseHelper.getInstance(activity.getBaseContext()).insertDownloadedApplet2(CTWalletApplication.downloadedApplets.get(i))).toString());
			}
			activity.handler.sendEmptyMessage(100);
		}
	}

	@Override
	public void onFailure(Object oper) {
		// UnloadHandler shows a dialog for codes 0, 1 and 2; any other code only hides the loading
		// indicator.
		activity.handler.sendEmptyMessage((Integer) oper);
	}	
}
