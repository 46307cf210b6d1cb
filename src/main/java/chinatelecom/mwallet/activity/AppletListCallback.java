/*
 * Response listener for AppletManagerActivity's applet-list request. On success it refills
 * activity.applets with the returned entries and removes the first entry whose AID matches either
 * of two fixed AIDs. It then brings the default applet to index 0, posts message 100 to the
 * activity's handler, and inserts every entry into the wallet database. A failure posts the
 * Integer it receives as the message code.
 */
package chinatelecom.mwallet.activity;

import java.util.Collections;

import chinatelecom.mwallet.CTWalletApplication;
import chinatelecom.mwallet.applet2.AppletDownloadedRes;
import chinatelecom.mwallet.apdu.AppletDownloadedInfo;
import chinatelecom.mwallet.database.WalletDatabaseHelper;
import chinatelecom.mwallet.task.ResponseListener;
import chinatelecom.mwallet.util.LogUtil;

class AppletListCallback implements ResponseListener {

	final AppletManagerActivity activity;
	
	AppletListCallback(AppletManagerActivity managerActivity)
    {
        activity = managerActivity;
    }

	@Override
	public void onSuccess(Object oper) {
		AppletDownloadedRes downloadedRes = (AppletDownloadedRes) oper;
		if(downloadedRes != null && downloadedRes.getAppInfomations() != null){
			LogUtil.logDebug("downLoad" + downloadedRes.toString());
			// Clears and refills in place instead of assigning a new list, so anything holding
			// this list object sees the new contents.
			if(activity.applets != null && activity.applets.size() > 0)
				activity.applets.clear();
			activity.applets.addAll(downloadedRes.getAppInfomations());
			LogUtil.logDebug("CTWalletApplication.downloadedApplets=" + activity.applets.size());
			// drop the first entry with either of these two AIDs
			int i = 0;
            // The loop stops after the first removal, so a second matching entry stays in the
            // list.
            do
            {
                if(i >= activity.applets.size())
                    break;
                if(((AppletDownloadedInfo)activity.applets.get(i)).getAppletAID().equals("D1560000401000200000000100000000") || ((AppletDownloadedInfo)activity.applets.get(i)).getAppletAID().equals("D1560000401000300000000100000000"))
                {
                	activity.applets.remove(i);
                    break;
                }
                i++;
            } while(true);
            // move the default applet to the top of the list
            i = 0;
            // Collections.swap exchanges two places rather than shifting the list: with [A, B, D]
            // and D the default, the list becomes [D, B, A]. A one-entry list is left alone.
            do
            {
                if(i >= activity.applets.size())
                    break;
                String s = ((AppletDownloadedInfo)activity.applets.get(i)).getAppletName();
                String s1 = ((AppletDownloadedInfo)activity.applets.get(i)).getAppletAID();
                LogUtil.logVerbose((new StringBuilder("AppletManagerActivity-requestMyAppletsList()-!hasYizhifuApplet-for-appName=")).append(s).toString());
                if(activity.applets.size() == 1)
                    break;
                if(CTWalletApplication.defaultAppletAid.equals(s1))
                {
                    LogUtil.logVerbose((new StringBuilder("AppletManagerActivity-requestMyAppletsList()-after queryDB-hasYizhifuApplet-for-else if-i=")).append(i).toString());
                    Collections.swap(activity.applets, 0, i);
                    break;
                }
                i++;
            } while(true);
			activity.messageHandler.sendEmptyMessage(100);
			for(int j = 0; j < activity.applets.size(); j++)
			{
			    LogUtil.logVerbose((new StringBuilder("AppletManagerActivity-requestMyAppletsList()-res:")).append(WalletDatabaseHelper.getInstance(activity.getBaseContext()).insertDownloadedApplet2((AppletDownloadedInfo)activity.applets.get(j))).toString());
			}
			// Marks the list as changed in app-wide state once the inserts are done.
			CTWalletApplication.appletListChanged = true;
			} else {
				// A null response or a null entry list still posts 100 but leaves activity.applets
				// as it was.
				activity.messageHandler.sendEmptyMessage(100);
			}
	}

	@Override
	public void onFailure(Object oper) {
		// The failure object must be an Integer, otherwise the cast throws.
		activity.messageHandler.sendEmptyMessage((Integer) oper);
	}	
}
