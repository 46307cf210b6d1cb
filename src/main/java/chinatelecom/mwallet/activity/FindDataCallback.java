/*
 * Receives results of FindActivity's data requests and forwards them to its handler. A search
 * result is scanned for one fixed AID, whose entry is kept as defaultApplet, and is then posted
 * whole as message 65522. A type list is stored on the activity and signalled with the empty
 * message 65521. Failures pass their Integer code straight through as the message's what.
 */
package chinatelecom.mwallet.activity;

import android.os.Message;

import java.util.Iterator;
import java.util.List;

import chinatelecom.mwallet.applet2.AppletSearchRes;
import chinatelecom.mwallet.applet2.AppletSearchResInfo;
import chinatelecom.mwallet.applet2.AppletTypeListRes;
import chinatelecom.mwallet.task.ResponseListener;
import chinatelecom.mwallet.util.LogUtil;

class FindDataCallback
    implements ResponseListener {
    final FindActivity activity;

    FindDataCallback(FindActivity findActivity) {
        activity = findActivity;
    }


    @Override
    public void onSuccess(Object obj) {
        if ((obj instanceof AppletSearchRes)) {
            // With no handler, nothing is stored or posted, not even defaultApplet.
            if (activity.handler != null) {
                Message message = activity.handler.obtainMessage();
                List list = ((AppletSearchRes) obj).getList();
                Iterator iterator = list.iterator();
                // Every entry is checked, and if the AID appears more than once the last match
                // wins. If none matches, defaultApplet keeps its earlier value.
                do {
                    if (!iterator.hasNext()) {
                        break;
                    }
                    AppletSearchResInfo appletsearchresinfo = (AppletSearchResInfo) iterator.next();
                    if (appletsearchresinfo.getAppletAID().equals("A0000003330101010103050000010000")) {
                        activity.defaultApplet = appletsearchresinfo;
                        LogUtil.logVerbose((new StringBuilder("\u94F6\u8054")).append(activity.defaultApplet.toString()).toString());
                    }
                } while (true);
                message.obj = obj;
                message.what = 65522;
                if (activity.handler != null) {
                    activity.handler.sendMessage(message);
                }
            }
        } else if ((obj instanceof AppletTypeListRes)) {
            AppletTypeListRes appletypelistres = (AppletTypeListRes) obj;
            activity.appletTypes = appletypelistres.getList();
            if (activity.handler != null) {
                activity.handler.sendEmptyMessage(65521);
            }
        }
    }




    @Override
    public void onFailure(Object obj) {
        if (activity.handler != null) {
            // obj must be an Integer. FindHandler shows error dialogs for codes 1, 0 and 2.
            activity.handler.sendEmptyMessage(((Integer) obj).intValue());
        }
    }




}
