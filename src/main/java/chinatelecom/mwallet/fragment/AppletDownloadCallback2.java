/*
 * Relays applet-install events from the plugin listener to the find screen. Progress and results
 * become messages for the fragment's handler, and errors trigger an applet-store refresh
 * broadcast. It reaches the fragment through the item click listener that created it, so that
 * fragment's handler and activity must exist whenever an event arrives.
 */
package chinatelecom.mwallet.fragment;

import android.content.Intent;
import android.os.Message;

import chinatelecom.mwallet.util.EmptyListener;
import chinatelecom.mwallet.util.LogUtil;

class AppletDownloadCallback2 extends EmptyListener {
    final AppletItemClickListener3 itemClickListener;

    AppletDownloadCallback2(AppletItemClickListener3 appletItemClickListener3) {
        this.itemClickListener = appletItemClickListener3;
    }

    /**
     * Progress is posted as message 10000001 with the int boxed in obj, and the two string
     * arguments are ignored.
     */
    @Override // chinatelecom.mwallet.util.EmptyListener
    public void onAppletStatus(String str, String str2, int i) {
        LogUtil.logVerbose("UPTSM---downloadAppletProgress--->" + i);
        Message obtainMessage = this.itemClickListener.fragment.handler.obtainMessage();
        obtainMessage.obj = Integer.valueOf(i);
        obtainMessage.what = 10000001;
        this.itemClickListener.fragment.handler.sendMessage(obtainMessage);
    }

    /**
     * Only the exact string "false" counts as failure and sends 10000002. Any other value,
     * including null, sends 10000003, and both messages carry the first argument.
     */
    @Override // chinatelecom.mwallet.util.EmptyListener
    public void onAppletResult(String str, String str2, String str3) {
        LogUtil.logVerbose("UPTSM---findfragment---downloadAppletResult--->" + str3);
        if ("false".equals(str3)) {
            Message obtainMessage = this.itemClickListener.fragment.handler.obtainMessage();
            obtainMessage.what = 10000002;
            obtainMessage.obj = str;
            this.itemClickListener.fragment.handler.sendMessage(obtainMessage);
            return;
        }
        Message obtainMessage2 = this.itemClickListener.fragment.handler.obtainMessage();
        obtainMessage2.what = 10000003;
        obtainMessage2.obj = str;
        this.itemClickListener.fragment.handler.sendMessage(obtainMessage2);
    }

    /**
     * Sends the broadcast with ikey 1, which ToRefreshReceiver2 handles by reloading the list from
     * page 1.
     */
    @Override // chinatelecom.mwallet.util.EmptyListener
    public void onAppletError(String str, String str2, String str3) {
        LogUtil.logVerbose("UPTSM---applyAppletResult--->" + str3);
        Intent intent = new Intent("chinatelecom.mwallet.toRefreshAppletStore");
        intent.putExtra("ikey", 1);
        this.itemClickListener.fragment.getActivity().sendBroadcast(intent);
    }
}
