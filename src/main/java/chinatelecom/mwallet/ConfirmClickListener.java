/*
 * Confirm handler that saves the 3G notice setting, dismisses the dialog and then starts the
 * activity's information sync.
 */
package chinatelecom.mwallet;

import android.view.View;

import chinatelecom.mwallet.dialog.ConfirmDialog;

class ConfirmClickListener implements View.OnClickListener {

    final MainActivity activity;

    private final ConfirmDialog dialog;

    ConfirmClickListener(MainActivity activity, ConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        // Saving comes first, so the setting is stored before the sync begins, whatever the sync's
        // outcome.
        CTWalletApplication.saveUse3gNeedShow(activity);
        dialog.dismiss();
        activity.syncInformation();
    }

}
