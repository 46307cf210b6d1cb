/*
 * Status callback for the sync started from SetActivity, driving its progress dialog and result
 * dialog from a status code in the result bundle. Status 1 shows the progress dialog and 2 updates
 * its progress. Statuses 0 and 3 close it and show a success or failure dialog, unless
 * skipResultDialog is set, in which case the flag is consumed instead. Both result dialogs are
 * stored in pendingDialog, and their OK listeners dismiss and clear it.
 */
package chinatelecom.mwallet.activity;

import android.os.Bundle;

import chinatelecom.mwallet.CTWalletApplication;
import chinatelecom.mwallet.R;
import chinatelecom.mwallet.appservice.OprCallback;
import chinatelecom.mwallet.dialog.OneButtonDialog;
import chinatelecom.mwallet.util.LogUtil;

class SyncStatusListener implements OprCallback {
    final SetActivity activity;

    SyncStatusListener(SetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int errorCode, Bundle data) {
        // Results that arrive after destroyed is set, or that carry no bundle, are dropped before
        // any field or dialog is touched.
        if (activity.destroyed || data == null) {
            return;
        }

        // A missing status reads as -1 and falls to default, doing nothing; a missing Progress
        // reads as -1 and is passed unchanged in case 2.
        final int status = data.getInt("Se_Opr_Status", -1);
        final int progress = data.getInt("Progress", -1);
        final String type = data.getString("Se_Opr_Type");
        switch (status) {
            case 0:
                // Success marks the list ready to refresh and the secure element ready before any
                // dialog work.
                CTWalletApplication.readyToRefresh = true;
                CTWalletApplication.seReady = true;
                LogUtil.logDebug("gpac success====");

                if (activity.progressDialog != null) {
                    activity.progressDialog.dismiss();
                    activity.progressDialog = null;
                }
                // skipResultDialog suppresses exactly one result dialog: it is reset here, so the
                // next success or failure shows its dialog again.
                if (CTWalletApplication.skipResultDialog) {
                    CTWalletApplication.skipResultDialog = false;
                } else {
                    // Here 0 is passed as the second id, where the failure dialog passes a hint
                    // string.
                    activity.pendingDialog = OneButtonDialog.newInstance(R.string.se_opr_applet_sync_success,
                            0, R.string.se_opr_applet_sync_btn_text);
                    activity.pendingDialog.setContentSize((int) activity.getResources().getDimension(R.dimen.dialog_onecheck_dialogDimens_width),
                            (int) activity.getResources().getDimension(R.dimen.dialog_onecheck_dialogDimens_height));
                    activity.pendingDialog.setTitleTopMargin((int) activity.getResources().getDimension(R.dimen.dialog_onecheck_TitleMarginTop));
                    activity.pendingDialog.setOkListener(new SyncSuccessDialogListener(this));
                    activity.pendingDialog.show(activity.getFragmentManager(), "oneDialog");
                }

                break;
            case 1:
                if (activity.progressDialog != null) {
                    // Status 1 and 2 act only if SetActivity created progressDialog before the
                    // sync; with a null field both do nothing.
                    activity.progressDialog.show(activity.getFragmentManager(), "progressDialog");
                }
                break;
            case 2:
                if (activity.progressDialog != null) {
                    activity.progressDialog.setProgress(progress);
                }
                break;
            case 3:
                if (activity.progressDialog != null) {
                    activity.progressDialog.dismiss();
                    activity.progressDialog = null;
                }
                if (CTWalletApplication.skipResultDialog) {
                    CTWalletApplication.skipResultDialog = false;
                } else {
                    activity.pendingDialog = OneButtonDialog.newInstance(R.string.se_opr_applet_sync_fail,
                            R.string.se_opr_applet_sync_fail_hint, R.string.se_opr_applet_sync_btn_text);
                    activity.pendingDialog.setContentSize((int) activity.getResources().getDimension(R.dimen.dialog_onecheck_dialogDimens_width),
                            (int) activity.getResources().getDimension(R.dimen.dialog_onecheck_dialogDimens_height));
                    // The failure dialog sets the hint's top margin rather than the title's,
                    // matching its hint string.
                    activity.pendingDialog.setHintTopMargin((int) activity.getResources().getDimension(R.dimen.dialog_onecheck_HintMarginTop));
                    activity.pendingDialog.setOkListener(new SyncFailDialogListener(this));
                    activity.pendingDialog.show(activity.getFragmentManager(), "oneDialog");
                }
                break;
            default:
                break;
        }
    }
}
