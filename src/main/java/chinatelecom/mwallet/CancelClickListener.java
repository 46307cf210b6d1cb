/*
 * Cancel handler for a confirmation dialog. It dismisses the dialog it was built with and changes
 * no other state.
 */
package chinatelecom.mwallet;

import android.view.View;

import chinatelecom.mwallet.dialog.ConfirmDialog;

class CancelClickListener implements View.OnClickListener {

    final MainActivity activity;
    private final ConfirmDialog dialog;

    CancelClickListener(MainActivity activity, ConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
