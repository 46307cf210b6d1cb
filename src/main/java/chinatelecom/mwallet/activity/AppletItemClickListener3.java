/*
 * Handles taps on AppletManagerActivity's applet list. An applet with channel type "6" is
 * downloaded through the TSM service: directly through activity.downloader when activity.isLoading
 * is set, otherwise by binding the service with a TsmServiceConnection, which starts the download
 * once bound. Any other applet opens CardDetailActivity for result with request code 1000, passing
 * its AID and version as extras.
 */
package chinatelecom.mwallet.activity;

import android.content.Intent;
import android.os.RemoteException;
import android.view.View;
import android.widget.AdapterView;

import chinatelecom.mwallet.CardDetailActivity;
import chinatelecom.mwallet.apdu.AppletDownloadedInfo;
import chinatelecom.mwallet.util.LogUtil;

class AppletItemClickListener3 implements AdapterView.OnItemClickListener 
{
    final AppletManagerActivity activity;
    
    AppletItemClickListener3(AppletManagerActivity appletmanageractivity)
    {
        activity = appletmanageractivity;
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
        LogUtil.logVerbose((new StringBuilder("------------------union app-------------")).append(parent.getItemAtPosition(position).toString()).toString());
        Object obj = parent.getItemAtPosition(position);
        if(obj != null)
		{
		    // The cast holds while the list's adapter serves AppletDownloadedInfo items, as
		    // AppletListAdapter does.
		    AppletDownloadedInfo appletdownloadedinfo = (AppletDownloadedInfo)obj;
		    if(appletdownloadedinfo.getChannelType().equals("6"))
		    {
		        if(activity.isLoading)
		        {
		            LogUtil.logVerbose("=========isConn true");
		            try
		            {
		                activity.downloader.downloadApplet(appletdownloadedinfo.getAppletAID(), appletdownloadedinfo.getAppletVersion());
		            }
		            catch(RemoteException remoteexception)
		            {
		                // A failed remote call is only printed; nothing is shown to the user.
		                remoteexception.printStackTrace();
		            }
		        }else
		        {
		            // not connected yet: bind the TSM service first
		            Intent intent = new Intent("com.unionpay.mobile.tsm.telecom.TSMService");
		            // This callback logs the service's progress and results; the connection
		            // registers it before downloading.
		            TsmDownloadCallback tsmdownloadcallback = new TsmDownloadCallback(this);
		            TsmServiceConnection tsmserviceconnection = new TsmServiceConnection(this, tsmdownloadcallback, appletdownloadedinfo);
                    // Flag 1 is Context.BIND_AUTO_CREATE, so binding also creates the service if
                    // it is not running.
                    activity.bindService(intent, tsmserviceconnection, 1);
		        }
		    } else
		    {
		        Intent intent2 = new Intent();
		        intent2.putExtra("applet_aid", appletdownloadedinfo.getAppletAID());
		        intent2.putExtra("applet_version", appletdownloadedinfo.getAppletVersion());
		        intent2.setClass(activity.getApplicationContext(), CardDetailActivity.class);
		        activity.startActivityForResult(intent2, 1000);
		    }
		}
	}
}
