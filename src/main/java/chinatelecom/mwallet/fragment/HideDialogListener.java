/*
 * Hides the single-button dialog passed in at construction when clicked; the click changes no
 * other state.
 */
package chinatelecom.mwallet.fragment;

import android.view.View;

import chinatelecom.mwallet.dialog.OneButtonDialog;

class HideDialogListener implements View.OnClickListener {
    /**
     * Final and set once, so each instance closes only its own dialog.
     */
    private final OneButtonDialog dialog;
    final ShopMessageHandler messageHandler;

    HideDialogListener(ShopMessageHandler shopMessageHandler, OneButtonDialog oneButtonDialog) {
        this.messageHandler = shopMessageHandler;
        this.dialog = oneButtonDialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
