/*
 * Dismisses the OneButtonDialog it was built with when the view it is set on is clicked, and does
 * nothing else.
 */
package chinatelecom.mwallet;

import android.view.View;

import chinatelecom.mwallet.dialog.OneButtonDialog;

class NfcDialogDismissListener implements View.OnClickListener {
    final NFCReadCardActivity activity;
    private final OneButtonDialog dialog;

    NfcDialogDismissListener(NFCReadCardActivity activity, OneButtonDialog paramOneButtonDialog) {
        this.activity = activity;
        this.dialog = paramOneButtonDialog;
    }

    @Override
    public void onClick(View paramView) {
        this.dialog.dismiss();
    }
}
