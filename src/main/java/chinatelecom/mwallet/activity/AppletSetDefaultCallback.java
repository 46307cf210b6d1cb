/*
 * Completion callback for a set-default operation. It hides the loading dialog, marks the applet
 * list as changed, and shows a one-button result dialog stored in activity.helper, whose OK button
 * dismisses it.
 */
package chinatelecom.mwallet.activity;

import android.os.Bundle;

import chinatelecom.mwallet.CTWalletApplication;
import chinatelecom.mwallet.appservice.OprCallback;
import chinatelecom.mwallet.dialog.OneButtonDialog;

class AppletSetDefaultCallback implements OprCallback
{
    final AppletManagerActivity activity;
    private final String aid;
    
    AppletSetDefaultCallback(AppletManagerActivity appletmanageractivity, String s)
    {
        activity = appletmanageractivity;
        aid = s;
    }

    public void onResult(int result, Bundle bundle)
    {
        activity.hideLoadingDialog();
        CTWalletApplication.appletListChanged = true;
        activity.helper = OneButtonDialog.newInstance(chinatelecom.mwallet.R.string.cardbag_item_detail_moren, chinatelecom.mwallet.R.string.null_text, chinatelecom.mwallet.R.string.msg_i_know);
        activity.helper.setContentSize((int)activity.getResources().getDimension(chinatelecom.mwallet.R.dimen.dialog_onecheck_dialogDimens_width), (int)activity.getResources().getDimension(chinatelecom.mwallet.R.dimen.dialog_onecheck_dialogDimens_height));
        activity.helper.setOkListener(new AppletDialogDismissListener(this));
        // Result 0 is success: the AID becomes the app-wide default, and the list is redrawn so
        // each row's button is rebuilt against the new default. Any other result shows the error
        // hint and leaves the default unchanged.
        if(result == 0)
        {
            CTWalletApplication.defaultAppletAid = aid;
            activity.helper.setHintResId(chinatelecom.mwallet.R.string.set_success);
            activity.adapter.notifyDataSetChanged();
        } else
        {
            activity.helper.setHintResId(chinatelecom.mwallet.R.string.msg_error_104);
        }
        activity.helper.show(activity.getFragmentManager(), "AppletManagerActivity-");
    }
}
