/*
 * Handles UnloadActivity's messages. Codes 1, 0 and 2 each build a one-button error dialog with
 * its own message string, store it in activity.errorDialog and show it. Code 100 reloads the list
 * through updateData. Every message, matched or not, ends by hiding the loading indicator.
 */
package chinatelecom.mwallet.activity;

import android.os.Handler;
import android.os.Message;

import chinatelecom.mwallet.dialog.OneButtonDialog;

class UnloadHandler extends Handler
{
    final UnloadActivity activity;
    
    /**
     * Created without an explicit looper, so it runs on the looper of the thread that constructs
     * it.
     */
    UnloadHandler(UnloadActivity unloadactivity)
    {
        activity = unloadactivity;
    }

    public void handleMessage(Message message)
    {
        switch (message.what)
        {
        case 1: // '\001'
            // getDimension returns pixels as a float, and the int cast truncates them.
            activity.errorDialog = OneButtonDialog.newInstance(chinatelecom.mwallet.R.string.one_title, chinatelecom.mwallet.R.string.msg_error_201, chinatelecom.mwallet.R.string.net_error_btn_msg);
            activity.errorDialog.setContentSize((int)activity.getResources().getDimension(chinatelecom.mwallet.R.dimen.dialog_onecheck_dialogDimens_width), (int)activity.getResources().getDimension(chinatelecom.mwallet.R.dimen.dialog_onecheck_dialogDimens_height));
        	// Each error dialog replaces any earlier one in activity.errorDialog, so its listener
        	// always dismisses the newest dialog.
        	activity.errorDialog.setOkListener(new UnloadError201Listener(this));
            activity.errorDialog.show(activity.getFragmentManager(), "UnloadActivity-");
            break;

             case 100:
            // UnloadAppletsCallback posts code 100 once the reply has been stored.
            activity.updateData();
            break;

        case 0: // '\0'
            activity.errorDialog = OneButtonDialog.newInstance(chinatelecom.mwallet.R.string.one_title, chinatelecom.mwallet.R.string.msg_error_202, chinatelecom.mwallet.R.string.net_error_btn_msg);
        	activity.errorDialog.setContentSize((int)activity.getResources().getDimension(chinatelecom.mwallet.R.dimen.dialog_onecheck_dialogDimens_width), (int)activity.getResources().getDimension(chinatelecom.mwallet.R.dimen.dialog_onecheck_dialogDimens_height));
            activity.errorDialog.setOkListener(new UnloadError202Listener(this));
            activity.errorDialog.show(activity.getFragmentManager(), "UnloadActivity-");
           
            break;
            case 2: // '\002'
            activity.errorDialog = OneButtonDialog.newInstance(chinatelecom.mwallet.R.string.one_title, chinatelecom.mwallet.R.string.msg_error_301, chinatelecom.mwallet.R.string.net_error_btn_msg);
        	activity.errorDialog.setContentSize((int)activity.getResources().getDimension(chinatelecom.mwallet.R.dimen.dialog_onecheck_dialogDimens_width), (int)activity.getResources().getDimension(chinatelecom.mwallet.R.dimen.dialog_onecheck_dialogDimens_height));
            activity.errorDialog.setOkListener(new UnloadError301Listener(this));
            activity.errorDialog.show(activity.getFragmentManager(), "UnloadActivity-");
            break;

        }
        activity.hideLoading();
    }
}
