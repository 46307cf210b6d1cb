/*
 * Relays applet download events from UnionPlug to FindActivity's handler, reaching the activity
 * through the AppletItemClickListener that created it. Progress and final results become handler
 * messages, so FindHandler updates its dialogs on the handler's thread. Errors instead broadcast a
 * store refresh request, which AppletRefreshReceiver picks up.
 */
package chinatelecom.mwallet.activity;

import android.content.Intent;
import android.os.Message;

import chinatelecom.mwallet.util.EmptyListener;
import chinatelecom.mwallet.util.LogUtil;

class AppletDownloadItemListener
    extends EmptyListener {

    final AppletItemClickListener itemClickListener;

    AppletDownloadItemListener(AppletItemClickListener listener) {
        itemClickListener = listener;
    }


    @Override
    public void onAppletStatus(String aid, String appletVersion,
                               int downLoadProgress) {
        LogUtil.logVerbose((new StringBuilder("UPTSM---downloadAppletProgress--->")).append(downLoadProgress).toString());
        // Progress goes out as message 10000001 with the percentage boxed in obj. FindHandler
        // closes its progress dialog when the value reaches 100.
        Message message = itemClickListener.activity.handler.obtainMessage();
        message.obj = Integer.valueOf(downLoadProgress);
        message.what = 10000001;
        itemClickListener.activity.handler.sendMessage(message);
    }



    @Override
    public void onAppletResult(String aid, String appletVersion,
                               String result) {
    	
        LogUtil.logVerbose((new StringBuilder("UPTSM---findfragment---downloadAppletResult--->")).append(result).toString());
        // Only the exact string "false" counts as failure and is sent as 10000002. Any other
        // value, including null, is sent as success 10000003. Both messages carry the AID in obj.
        if ("false".equals(result)) {
            Message message1 = itemClickListener.activity.handler.obtainMessage();
            message1.what = 10000002;
            message1.obj = aid;
            itemClickListener.activity.handler.sendMessage(message1);
        }
        else {
            Message message = itemClickListener.activity.handler.obtainMessage();
            message.what = 10000003;
            message.obj = aid;
            itemClickListener.activity.handler.sendMessage(message);
        }
    }


    @Override
    public void onAppletError(String aid, String appletVersion,
                              String error) {
        LogUtil.logVerbose((new StringBuilder("UPTSM---applyAppletResult--->")).append(error).toString());
        // An ikey of 1 makes AppletRefreshReceiver reset the list to page 1 and reload it.
        Intent intent = new Intent("chinatelecom.mwallet.toRefreshAppletStore");
        intent.putExtra("ikey", 1);
        itemClickListener.activity.getApplicationContext().sendBroadcast(intent);
    }




}
