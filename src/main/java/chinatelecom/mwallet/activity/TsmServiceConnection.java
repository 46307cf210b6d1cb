/*
 * Service connection used when a type "6" applet is tapped before a TSM binder exists. Once bound,
 * it stores the remote interface in activity.downloader so later taps can call it directly. It
 * then registers the download callback and starts downloading the applet captured at construction.
 */
package chinatelecom.mwallet.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.tsm.client.remote.aidl.TsmCallback;
import com.tsm.client.remote.aidl.TsmServiceStub;

import chinatelecom.mwallet.apdu.AppletDownloadedInfo;

class TsmServiceConnection implements ServiceConnection
{
	final AppletItemClickListener3 adapter;
    private final AppletDownloadedInfo applet;
    private final TsmCallback callback;
    
    TsmServiceConnection(AppletItemClickListener3 appletitemclicklistener3, TsmCallback tsmcallback, AppletDownloadedInfo appletdownloadedinfo)
    {
        adapter = appletitemclicklistener3;
        callback = tsmcallback;
        applet = appletdownloadedinfo;
    }

    public void onServiceConnected(ComponentName componentname, IBinder ibinder)
    {
        adapter.activity.downloader = TsmServiceStub.asInterface(ibinder);
        try
        {
            // The callback is registered before the download starts so that it receives that
            // download's progress and result.
            adapter.activity.downloader.registerCallback(callback);
            adapter.activity.downloader.downloadApplet(applet.getAppletAID(), applet.getAppletVersion());
        }
        catch(RemoteException remoteexception)
        {
            remoteexception.printStackTrace();
        }
    }

    public void onServiceDisconnected(ComponentName componentname)
    {
    }
}
