/*
 * Delete button handler of the card detail dialog. It calls getAuthenStatus on the activity's
 * applet launcher with the code "04" and a DeleteAppletCallback, which later receives the success
 * or failure. It then dismisses the dialog and records a delete-click event with Baidu statistics.
 */
package chinatelecom.mwallet;

import android.view.View;

import chinatelecom.mwallet.apdu.AppletDownloadedInfo;
import chinatelecom.mwallet.dialog.ConfirmDialog;

import com.baidu.mobstat.StatService;

class DeleteCardClickListener implements View.OnClickListener {

    final MainActivity activity;

    private final AppletDownloadedInfo appletInfo;
    private final ConfirmDialog dialog;

    DeleteCardClickListener(MainActivity activity, AppletDownloadedInfo appletInfo,
                            ConfirmDialog dialog) {
        this.activity = activity;
        this.appletInfo = appletInfo;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The request is only issued here. Its result arrives later through the callback, which
        // keeps this listener to reach the activity.
        activity.appletLauncher.getAuthenStatus(appletInfo, "04",
                                   new DeleteAppletCallback(this, appletInfo));
        dialog.dismiss();
        StatService.onEvent(activity, "my_card_detail_delete_click", "pass", 1);
    }

}
