/*
 * OK handler for the error dialog SetAboutHandler shows for message code 1: it dismisses that
 * dialog, then finishes the owning SetAboutActivity through the handler's activity reference.
 */
package chinatelecom.mwallet.activity;

import android.view.View;

import chinatelecom.mwallet.dialog.OneButtonDialog;

class ConnErrorDialogListener implements View.OnClickListener {
    private final OneButtonDialog dialog;
    final SetAboutHandler handler;

    ConnErrorDialogListener(SetAboutHandler setAboutHandler, OneButtonDialog oneButtonDialog) {
        this.handler = setAboutHandler;
        this.dialog = oneButtonDialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        this.handler.activity.finish();
    }
}
