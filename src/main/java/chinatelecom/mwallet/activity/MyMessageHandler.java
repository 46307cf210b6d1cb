/*
 * Runs on the activity's message queue and turns MyMessageDataCallback results into UI: codes 0, 1
 * and 2 open a one-button error dialog, and 100 fills or empties the message list. Each dialog is
 * stored in activity.confirmDialog, which the DismissError listeners read at click time. Nothing
 * happens once activity.destroyed is set, and loading is hidden after every handled message.
 */
package chinatelecom.mwallet.activity;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import chinatelecom.mwallet.R;
import chinatelecom.mwallet.applet.MessageAdapter;
import chinatelecom.mwallet.dialog.OneButtonDialog;
import chinatelecom.mwallet.util.LogUtil;

class MyMessageHandler extends Handler {

    final MyMessageActivity activity;

    MyMessageHandler(MyMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Keeps views and the fragment manager of a destroyed activity from being touched.
        if (!activity.destroyed) {
            switch (msg.what) {
                case 0:
                    activity.hideLoading();
                    // Code 0 maps to msg_error_202, 1 to msg_error_201 and 2 to msg_error_301, the
                    // same mapping SearchHandler uses.
                    activity.confirmDialog = OneButtonDialog.newInstance(
                            R.string.one_title, R.string.msg_error_202,
                            R.string.net_error_btn_msg);
                    activity.confirmDialog.show(activity.getFragmentManager(), "MyMessageActivity--");
                    activity.confirmDialog.setOkListener(new DismissError202Listener(this));
                    break;
                case 1:
                    activity.confirmDialog = OneButtonDialog.newInstance(
                            R.string.one_title, R.string.msg_error_201,
                            R.string.net_error_btn_msg);
                    activity.confirmDialog.show(activity.getFragmentManager(), "MyMessageActivity--");
                    activity.confirmDialog.setOkListener(new DismissError201Listener(this));
                    break;
                case 2:
                    activity.confirmDialog = OneButtonDialog.newInstance(
                            R.string.one_title, R.string.msg_error_301,
                            R.string.net_error_btn_msg);
                    activity.confirmDialog.show(activity.getFragmentManager(), "MyMessageActivity--");
                    activity.confirmDialog.setOkListener(new DismissError301Listener(this));
                    break;
                // message list loaded
                case 100:
                    LogUtil.logVerbose("receive message");
                    if (activity.messages != null) {
                        // An empty list shows the message_null view and wipes every stored read
                        // flag, so titles seen before start unread if they come back.
                        if (activity.messages.size() == 0) {
                            activity.findViewById(R.id.message_null).setVisibility(View.VISIBLE);
                            SharedPreferences.Editor editor = activity.markPrefs.edit();
                            editor.clear();
                            editor.commit();
                        } else {
                            activity.listView.setAdapter(new MessageAdapter(activity, activity.messages, activity.markPrefs));
                        }
                    } else {
                        SharedPreferences.Editor editor = activity.markPrefs.edit();
                        editor.clear();
                        editor.commit();
                    }
                    break;
                default:
                    break;
            }
            activity.hideLoading();
        }
    }

}
