/*
 * Receives the server's answer to the applet state request made by SeOprReceiver. It passes the
 * answer to the executor's handler as message 4081 on success or 4082 on failure, with the
 * OprCallback as the message object.
 */
package chinatelecom.mwallet.connection;

import android.os.Message;

import chinatelecom.mwallet.task.ResponseListener;
import chinatelecom.mwallet.util.LogUtil;

class DownloadCallback implements ResponseListener {
    final SeOprReceiver receiver;
    private final OprCallback callback;

    DownloadCallback(SeOprReceiver receiver, OprCallback callback) {
        this.receiver = receiver;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object result) {
        LogUtil.logDebug("right==" + result.toString());
        Message msg;
        // With no handler, the message is dropped after logging, and this class does not call the
        // callback itself.
        if(receiver.host.handler != null) {
            msg = receiver.host.handler.obtainMessage();
            msg.what = 4081;
            msg.obj = callback;
            receiver.host.handler.sendMessage(msg);
        }

    }

    @Override
    public void onFailure(Object error) {
        LogUtil.logError("error==" + error.toString());
        Message msg;
        if(receiver.host.handler != null) {
            msg = receiver.host.handler.obtainMessage();
            msg.what = 4082;
            msg.obj = callback;
            receiver.host.handler.sendMessage(msg);
        }

    }
}
