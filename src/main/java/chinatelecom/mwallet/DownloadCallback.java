/*
 * Receives the results of the sdkManager flow started by AddCardClickListener and passes them to
 * MainActivity. A download result becomes a handler message carrying the first argument, and an
 * error sends a refresh broadcast on the applet-store action.
 */
package chinatelecom.mwallet;

import android.content.Intent;
import android.os.Message;

import chinatelecom.mwallet.util.EmptyListener;
import chinatelecom.mwallet.util.LogUtil;

class DownloadCallback extends EmptyListener {
    final AddCardClickListener parent;

    DownloadCallback(AddCardClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onAppletResult(String paramString1, String paramString2,
                               String paramString3) {
        LogUtil.logVerbose("UPTSM---findfragment---downloadAppletResult--->"
                + paramString3);
        // Only the exact string "false" counts as failure and sends 10000002. Any other value,
        // null included, sends 10000003.
        if ("false".equals(paramString3)) {
            Message failureMessage = this.parent.adapter.activity.uiHandler
                    .obtainMessage();
            failureMessage.what = 10000002;
            failureMessage.obj = paramString1;
            this.parent.adapter.activity.uiHandler.sendMessage(failureMessage);
        } else {
            Message successMessage = this.parent.adapter.activity.uiHandler
                    .obtainMessage();
            successMessage.what = 10000003;
            successMessage.obj = paramString1;
            this.parent.adapter.activity.uiHandler.sendMessage(successMessage);
        }
    }

    @Override
    public void onAppletError(String paramString1,
                              String paramString2, String paramString3) {
        LogUtil.logVerbose("UPTSM---applyAppletResult--->" + paramString3);
        // The broadcast carries ikey 1, and no handler message is sent on this path.
        Intent intent = new Intent(
                "chinatelecom.mwallet.toRefreshAppletStore");
        int i = 1;
        intent.putExtra("ikey", i);
        this.parent.adapter.activity.sendBroadcast(intent);
    }

}
