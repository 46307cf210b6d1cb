package chinatelecom.mwallet.activity;

import chinatelecom.mwallet.CTWalletApplication;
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
		if(downloadedRes != null && downloadedRes.getAppInfomations() != null){
			LogUtil.logDebug("downLoad" + downloadedRes.toString());
			// Replaces the app-wide list, then stores each entry in the database. Message 100 is
			// sent only after all inserts finish.
			CTWalletApplication.downloadedApplets = downloadedRes.getAppInfomations();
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
		activity.handler.sendEmptyMessage((Integer) oper);
	}	
}
