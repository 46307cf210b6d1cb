/*
 * Turns applet-install events into messages for the find fragment's handler, and turns errors into
 * an applet-store refresh broadcast; unlike AppletDownloadCallback2, it holds the fragment
 * directly. The fragment's handler and activity must exist while events arrive.
 */
package chinatelecom.mwallet.fragment;

import android.content.Intent;
import android.os.Message;

import chinatelecom.mwallet.util.EmptyListener;
import chinatelecom.mwallet.util.LogUtil;

class DownloadCallback2 extends EmptyListener {
    final FindFragment fragment;

    DownloadCallback2(FindFragment findFragment) {
        this.fragment = findFragment;
    }

    @Override // chinatelecom.mwallet.util.EmptyListener
    public void onAppletStatus(String str, String str2, int i) {
        LogUtil.logVerbose("UPTSM---downloadAppletProgress--->" + i);
        Message obtainMessage = this.fragment.handler.obtainMessage();
        obtainMessage.obj = Integer.valueOf(i);
        obtainMessage.what = 10000001;
        this.fragment.handler.sendMessage(obtainMessage);
    }

    @Override // chinatelecom.mwallet.util.EmptyListener
    public void onAppletResult(String str, String str2, String str3) {
        LogUtil.logVerbose("UPTSM---findfragment---downloadAppletResult--->" + str3);
        // Null or any text other than "false" is treated as success (10000003), and both outcomes
        // pass the first argument as obj.
        if ("false".equals(str3)) {
            Message obtainMessage = this.fragment.handler.obtainMessage();
            obtainMessage.what = 10000002;
            obtainMessage.obj = str;
            this.fragment.handler.sendMessage(obtainMessage);
            return;
        }
        Message obtainMessage2 = this.fragment.handler.obtainMessage();
        obtainMessage2.what = 10000003;
        obtainMessage2.obj = str;
        this.fragment.handler.sendMessage(obtainMessage2);
    }

    @Override // chinatelecom.mwallet.util.EmptyListener
    public void onAppletError(String str, String str2, String str3) {
        LogUtil.logVerbose("UPTSM---applyAppletResult--->" + str3);
        Intent intent = new Intent("chinatelecom.mwallet.toRefreshAppletStore");
        intent.putExtra("ikey", 1);
        this.fragment.getActivity().sendBroadcast(intent);
    }
}
