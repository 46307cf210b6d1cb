/*
 * Drives the activity's progress dialog and result dialogs from status updates carried in a
 * Bundle. "Se_Opr_Status" picks the step. Status 1 shows oprProgress and 2 sets its percentage
 * from "Progress". Statuses 0 and 3 dismiss it and show a one-button success or failure dialog in
 * alertDialog. The OK listener of that dialog reloads the card list. All steps share
 * activity.oprProgress: status 1 shows it, and 0 or 3 dismiss it.
 */
package chinatelecom.mwallet;

import android.os.Bundle;

import chinatelecom.mwallet.appservice.OprCallback;
import chinatelecom.mwallet.dialog.OneButtonDialog;

class AppletSyncCallback implements OprCallback {

    final MainActivity activity;

    AppletSyncCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int resultCode, Bundle resultData) {

        // Missing keys fall back to -1, which reaches the default branch and does nothing.
        int oprStatus = resultData.getInt("Se_Opr_Status", -1);
        int progress = resultData.getInt("Progress", -1);
        resultData.getString("Se_Opr_Type");

        switch (oprStatus) {
        case 1:
            activity.oprProgress.show(activity.getFragmentManager(), "progressDialog");
            break;

        case 2:
            activity.oprProgress.setProgress(progress);
            break;

        case 0:
            activity.oprProgress.dismiss();
            activity.alertDialog = OneButtonDialog.newInstance(R.string.se_opr_applet_sync_success,
                                                               0, R.string.se_opr_applet_sync_btn_text);
            // Width and height come from dimension resources and are truncated to whole pixels by
            // the int cast.
            activity.alertDialog.setContentSize((int) activity.getResources().getDimension(R.dimen.dialog_onecheck_dialogDimens_width),
                                                (int) activity.getResources().getDimension(R.dimen.dialog_onecheck_dialogDimens_height));
            // Success passes 0 as the second resource argument and adjusts only the title margin.
            // The failure branch below passes a hint string and adjusts the hint margin instead.
            activity.alertDialog.setTitleTopMargin((int) activity.getResources().getDimension(R.dimen.dialog_onecheck_TitleMarginTop));
            activity.alertDialog.setOkListener(new SyncSuccessClickListener(this));
            activity.alertDialog.show(activity.getFragmentManager(), "oneDialog");
            break;

        case 3:
            activity.oprProgress.dismiss();
            activity.alertDialog = OneButtonDialog.newInstance(R.string.se_opr_applet_sync_fail,
                                                               R.string.se_opr_applet_sync_fail_hint,
                                                               R.string.se_opr_applet_sync_btn_text);
            activity.alertDialog.setContentSize((int) activity.getResources().getDimension(R.dimen.dialog_onecheck_dialogDimens_width),
                                                (int) activity.getResources().getDimension(R.dimen.dialog_onecheck_dialogDimens_height));
            activity.alertDialog.setHintTopMargin((int) activity.getResources().getDimension(R.dimen.dialog_onecheck_HintMarginTop));
            // Both outcome listeners dismiss the dialog and then call refreshCards, so the list is
            // reloaded whichever result came back.
            activity.alertDialog.setOkListener(new SyncFailClickListener(this));
            activity.alertDialog.show(activity.getFragmentManager(), "oneDialog");
            break;

        default:
            break;
        }
    }

}
