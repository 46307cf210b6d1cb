/*
 * Click listener bound to one OneButtonDialog given at construction; a click dismisses that dialog
 * only, not any field held by ShopActivity.
 */
package chinatelecom.mwallet.activity;

import android.view.View;

import chinatelecom.mwallet.dialog.OneButtonDialog;

class ShopDialogDismissListener implements View.OnClickListener {
    final ShopActivity activity;
    private final OneButtonDialog dialog;

    ShopDialogDismissListener(ShopActivity activity, OneButtonDialog pendingDialog) {
        this.activity = activity;
        dialog = pendingDialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
