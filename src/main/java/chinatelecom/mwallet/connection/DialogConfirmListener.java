/*
 * Back-press handler paired with DialogConfirmClickListener on the same completion dialog. Leaving
 * by back also dismisses it and reports success to the optional callback.
 */
package chinatelecom.mwallet.connection;

import chinatelecom.mwallet.dialog.BackPressCallback;
import chinatelecom.mwallet.dialog.OneButtonDialog;

class DialogConfirmListener implements BackPressCallback {
    final SeOprReceiver host;
    private final OneButtonDialog dialog;
    private final OprCallback callback;

    DialogConfirmListener(SeOprReceiver receiver, OneButtonDialog d, OprCallback callback) {
        this.host = receiver;
        this.dialog = d;
        this.callback = callback;
    }

    @Override
    public void onBack() {
        this.dialog.dismiss();
        if(callback != null) {
            callback.onSuccess();
        }
    }
}
