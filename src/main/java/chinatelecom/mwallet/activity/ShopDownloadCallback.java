/*
 * Plugin listener that turns applet status and result callbacks into messages on ShopActivity's
 * handler, reached through ShopNfcClickListener, and turns errors into a store-refresh broadcast.
 * Only these three callbacks are overridden; the others are inherited from EmptyListener.
 */
package chinatelecom.mwallet.activity;

import android.content.Intent;
import android.os.Message;

import chinatelecom.mwallet.util.EmptyListener;
import chinatelecom.mwallet.util.LogUtil;

class ShopDownloadCallback extends EmptyListener {
    final ShopNfcClickListener parent;

    ShopDownloadCallback(ShopNfcClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onAppletStatus(String aid, String extra, int progress) {
        LogUtil.logVerbose("UPTSM---downloadAppletProgress--->"+ progress);
        Message message = parent.activity.handler.obtainMessage();
        // The progress int is boxed into message.obj, so the receiving handler must unbox it as an
        // Integer.
        message.obj = progress;
        message.what = 10000001;
        parent.activity.handler.sendMessage(message);
    }

    @Override
    public void onAppletResult(String aid, String extra, String result) {
        LogUtil.logVerbose("UPTSM---findfragment---downloadAppletResult--->" + result);
        // Only the exact string "false" selects the first message code; any other value, null
        // included, selects the second, and both carry the AID as obj.
        if ("false".equals(result)) {
            Message message = parent.activity.handler.obtainMessage();
            message.what = 10000002;
            message.obj = aid;
            parent.activity.handler.sendMessage(message);
        } else {
            Message message = parent.activity.handler.obtainMessage();
            message.what = 10000003;
            message.obj = aid;
            parent.activity.handler.sendMessage(message);
        }
    }

    @Override
    public void onAppletError(String aid, String extra, String message) {
        LogUtil.logVerbose("UPTSM---applyAppletResult--->" + message);
        final Intent intent = new Intent("chinatelecom.mwallet.toRefreshAppletStore");
        // ShopRefreshReceiver reacts to an ikey of 1 by reloading the applet list from page 1.
        intent.putExtra("ikey", 1);
        parent.activity.getApplicationContext().sendBroadcast(intent);
    }
}
