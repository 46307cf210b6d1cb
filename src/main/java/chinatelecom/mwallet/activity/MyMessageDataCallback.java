/*
 * Receives the notice list and stores it on MyMessageActivity, seeds a read flag for each title,
 * then wakes the handler with message 100. Failures forward their Integer code as the message
 * instead.
 */
package chinatelecom.mwallet.activity;

import android.content.SharedPreferences;

import chinatelecom.mwallet.applet2.NoticeRes;
import chinatelecom.mwallet.apdu.NoticeInfo;
import chinatelecom.mwallet.task.ResponseListener;
import chinatelecom.mwallet.util.LogUtil;

class MyMessageDataCallback implements ResponseListener {
    final MyMessageActivity activity;

    MyMessageDataCallback(MyMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object object) {
        NoticeRes result = (NoticeRes) object;
        LogUtil.logVerbose(result.toString());
        activity.messages = result.getInfoList();
        if (activity.messages != null) {
            for (int i = 0; i < activity.messages.size(); i++) {
                // Read state is keyed by title, and a missing key reads as false. Example: a new
                // title "A" gets false written, while a title already marked true by a click stays
                // true.
                boolean read = activity.markPrefs.getBoolean(((NoticeInfo) activity.messages.get(i)).getTitle(), false);
                if (!read) {
                    SharedPreferences.Editor editor = activity.markPrefs.edit();
                    editor.putBoolean(((NoticeInfo) activity.messages.get(i)).getTitle(), false);
                    editor.commit();
                }
            }
        }
        // Sent even when the list is null; the handler's 100 case then clears all read flags.
        activity.handler.sendEmptyMessage(100);
    }

    @Override
    public void onFailure(Object object) {
        // Failure objects that are not Integers send nothing.
        if (object instanceof Integer) {
            int errorCode = ((Integer) object).intValue();
            activity.handler.sendEmptyMessage(errorCode);
        }
    }

}
