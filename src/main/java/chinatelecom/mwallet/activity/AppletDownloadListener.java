/*
 * Turns applet download callbacks into messages on FindActivity's handler, holding the activity
 * directly rather than going through a click listener. FindHandler draws the progress and the
 * final result from those messages. An error sends a refresh broadcast instead of a message.
 */
package chinatelecom.mwallet.activity;

import android.content.Intent;
import android.os.Message;

import chinatelecom.mwallet.util.EmptyListener;
import chinatelecom.mwallet.util.LogUtil;

class AppletDownloadListener
    extends EmptyListener {

    final FindActivity activity;

    AppletDownloadListener(FindActivity findActivity) {
        activity = findActivity;
    }


    @Override
    public void onAppletStatus(String aid, String appletVersion,
                               int downLoadProgress) {
        LogUtil.logVerbose((new StringBuilder("UPTSM---downloadAppletProgress--->")).append(downLoadProgress).toString());
        // Message 10000001 carries the progress as an Integer in obj, which FindHandler unboxes.
        Message message = activity.handler.obtainMessage();
        message.obj = Integer.valueOf(downLoadProgress);
        message.what = 10000001;
        activity.handler.sendMessage(message);
    }



    @Override
    public void onAppletResult(String aid, String appletVersion,
                               String result) {
    	
        LogUtil.logVerbose((new StringBuilder("UPTSM---findfragment---downloadAppletResult--->")).append(result).toString());
        // A null result, or any value other than "false", is reported as success (10000003). Both
        // outcomes put the AID in obj for FindHandler.
        if ("false".equals(result)) {
            Message message1 = activity.handler.obtainMessage();
            message1.what = 10000002;
            message1.obj = aid;
            activity.handler.sendMessage(message1);
        }
        else {
            Message message = activity.handler.obtainMessage();
            message.what = 10000003;
            message.obj = aid;
            activity.handler.sendMessage(message);
        }
    }


    @Override
    public void onAppletError(String aid, String appletVersion,
                              String error) {
        LogUtil.logVerbose((new StringBuilder("UPTSM---applyAppletResult--->")).append(error).toString());
        // The broadcast goes out on the application context. An ikey of 1 is what makes
        // AppletRefreshReceiver reload page 1.
        Intent intent = new Intent("chinatelecom.mwallet.toRefreshAppletStore");
        intent.putExtra("ikey", 1);
        activity.getApplicationContext().sendBroadcast(intent);
    }




}
