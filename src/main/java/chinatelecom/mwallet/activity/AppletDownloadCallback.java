/*
 * Relays union plug-in applet download events to SearchActivity. Status updates and results become
 * SearchHandler messages 10000001 to 10000003, while errors send the store refresh broadcast
 * instead. All handler traffic goes through parent.activity.searchHandler, so that handler must
 * exist before the plug-in reports.
 */
package chinatelecom.mwallet.activity;

import android.content.Intent;
import android.os.Message;

import chinatelecom.mwallet.util.EmptyListener;
import chinatelecom.mwallet.util.LogUtil;

class AppletDownloadCallback extends EmptyListener {
    final SearchItemClickListener parent;

    AppletDownloadCallback(SearchItemClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onAppletStatus(String aid, String version, int status) {
        LogUtil.logVerbose("UPTSM---downloadAppletProgress--->" + status);
        Message msgMessage = parent.activity.searchHandler.obtainMessage();
        // The int status is boxed into an Integer, which SearchHandler unboxes as the progress
        // value; a status of 100 closes its progress dialog.
        msgMessage.obj = status;
        msgMessage.what = 10000001;
        parent.activity.searchHandler.sendMessage(msgMessage);
    }

    @Override
    public void onAppletResult(String aid, String version, String result) {
        LogUtil.logVerbose("UPTSM---findfragment---downloadAppletResult--->" + result);
        // Only the exact string "false" counts as failure; "true", "False" or null all take the
        // success branch.
        if ("false".equals(result)) {
            Message msgMessage = parent.activity.searchHandler.obtainMessage();
            msgMessage.what = 10000002;
            msgMessage.obj = aid;
            parent.activity.searchHandler.sendMessage(msgMessage);

        } else {
            Message msgMessage = parent.activity.searchHandler.obtainMessage();
            msgMessage.what = 10000003;
            msgMessage.obj = aid;
            parent.activity.searchHandler.sendMessage(msgMessage);
        }
    }

    @Override
    public void onAppletError(String aid, String version, String error) {
        LogUtil.logVerbose("UPTSM---applyAppletResult--->" + error);
        // No handler message is sent here; a receiver such as SearchRefreshReceiver reruns the
        // search on ikey 1.
        Intent intent = new Intent("chinatelecom.mwallet.toRefreshAppletStore");
        intent.putExtra("ikey", 1);
        parent.activity.sendBroadcast(intent);
    }
}
