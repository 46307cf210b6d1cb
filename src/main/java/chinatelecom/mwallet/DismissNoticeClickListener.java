/*
 * Turns off the application-wide use3gNeedShow flag and dismisses the dialog. Unlike
 * ConfirmClickListener, it calls no save method and starts no sync.
 */
package chinatelecom.mwallet;

import android.view.View;

import chinatelecom.mwallet.dialog.ConfirmDialog;

class DismissNoticeClickListener implements View.OnClickListener {

    final MainActivity activity;

    private final ConfirmDialog dialog;

    DismissNoticeClickListener(MainActivity activity, ConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        CTWalletApplication.use3gNeedShow = false;
        dialog.dismiss();
    }

}
