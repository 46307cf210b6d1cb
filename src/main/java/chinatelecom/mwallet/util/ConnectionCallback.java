/*
 * Receives the outcome of binding the TSM service for UnionPlug. On connect it stores the service
 * object built from the binder in the plug, passes the plug's callback to it and runs whatever
 * operation doUnionOperation stored. On disconnect it drops that pending operation.
 */
package chinatelecom.mwallet.util;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

class ConnectionCallback implements ServiceConnection {

    final UnionPlug plug;

    ConnectionCallback(UnionPlug plug) {
        this.plug = plug;
    }

    public void onServiceConnected(ComponentName className, IBinder boundService) {
        LogUtil.logVerbose("UnionPlug-----getUptsmService()-----onServiceConnected-----");
        plug.uptsmService = com.d.a.a.a.e.a(boundService);
        try {
            if (plug.callback != null) {
                plug.uptsmService.a(plug.callback);
            }
            plug.runOperation();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void onServiceDisconnected(ComponentName arg0) {
        LogUtil.logVerbose("UnionPlug-----getUptsmService()-----onServiceDisconnected-----");
        // With -1 no case in runOperation's switch matches, so a later run does nothing.
        plug.operation = -1;
    }
}
