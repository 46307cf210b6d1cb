/*
 * OK-button handler for the dialog SeOprReceiver shows when a non-download operation completes. It
 * dismisses the dialog first, then reports success to the callback if one was given.
 */
package chinatelecom.mwallet.connection;

import android.view.View;

import chinatelecom.mwallet.dialog.OneButtonDialog;

class DialogConfirmClickListener implements View.OnClickListener {
    final SeOprReceiver host;
    private final OneButtonDialog dialog;
    private final OprCallback callback;

    DialogConfirmClickListener(SeOprReceiver receiver, OneButtonDialog d, OprCallback callback) {
        this.host = receiver;
        this.dialog = d;
        this.callback = callback;
    }
    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        if(callback != null) {
            callback.onSuccess();
        }
    }
}
