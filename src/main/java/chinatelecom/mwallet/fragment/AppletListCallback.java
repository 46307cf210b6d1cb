/*
 * Receives network responses for the find screen and forwards them to its handler. A search result
 * is scanned for the applet with a fixed AID, which is kept on the fragment, and then the whole
 * result is posted as message 65522. A type list is stored on the fragment and announced with
 * message 65521. A failure posts the Integer it carries as the message code.
 */
package chinatelecom.mwallet.fragment;

import android.os.Message;

import java.util.Iterator;

import chinatelecom.mwallet.applet2.AppletSearchRes;
import chinatelecom.mwallet.applet2.AppletSearchResInfo;
import chinatelecom.mwallet.applet2.AppletTypeListRes;
import chinatelecom.mwallet.task.ResponseListener;
import chinatelecom.mwallet.util.LogUtil;

class AppletListCallback implements ResponseListener {
    final FindFragment fragment;

    AppletListCallback(FindFragment findFragment) {
        this.fragment = findFragment;
    }

    @Override // chinatelecom.mwallet.task.ResponseListener
    public void onSuccess(Object obj) {
        if (obj instanceof AppletSearchRes) {
            if (this.fragment.handler != null) {
                Message obtainMessage = this.fragment.handler.obtainMessage();
                // The loop runs to the end, so the last matching entry wins if the AID appears
                // twice; with no match, the earlier placeholderApplet stays.
                Iterator<AppletSearchResInfo> it = ((AppletSearchRes) obj).getList().iterator();
                while (true) {
                    if (it.hasNext()) {
                        AppletSearchResInfo next = it.next();
                        // remember the UnionPay applet
                        if (next.getAppletAID().equals("A0000003330101010103050000010000")) {
                            this.fragment.placeholderApplet = next;
                            LogUtil.logVerbose("银联" + this.fragment.placeholderApplet.toString());
                        }
                    } else {
                        break;
                    }
                }
                obtainMessage.obj = obj;
                obtainMessage.what = 65522;
                if (this.fragment.handler != null) {
                    this.fragment.handler.sendMessage(obtainMessage);
                    return;
                }
                return;
            }
            return;
        }
        if (obj instanceof AppletTypeListRes) {
            // The list is stored before the message is sent, so it is already in place when 65521
            // arrives; it is stored even when the handler is null.
            this.fragment.typeList = ((AppletTypeListRes) obj).getList();
            if (this.fragment.handler != null) {
                this.fragment.handler.sendEmptyMessage(65521);
            }
        }
    }

    @Override // chinatelecom.mwallet.task.ResponseListener
    public void onFailure(Object obj) {
        if (this.fragment.handler != null) {
            // The failure object must be an Integer; anything else throws ClassCastException.
            this.fragment.handler.sendEmptyMessage(((Integer) obj).intValue());
        }
    }
}
