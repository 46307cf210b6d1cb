/*
 * Back-press handler for the same failure dialog, doing what DialogFailClickListener does on OK.
 */
package chinatelecom.mwallet.connection;

import chinatelecom.mwallet.CardDetailActivity;
import chinatelecom.mwallet.dialog.BackPressCallback;
import chinatelecom.mwallet.dialog.OneButtonDialog;

class DialogFailListener implements BackPressCallback {
    final SeOprReceiver host;
    private final OneButtonDialog dialog;
    private final OprCallback callback;

    DialogFailListener(SeOprReceiver receiver, OneButtonDialog d, OprCallback callback) {
        this.host = receiver;
        this.dialog = d;
        this.callback = callback;
    }

    @Override
    public void onBack() {
        this.dialog.dismiss();
        if(callback != null) {
            callback.onFailure();
        }
        // The callback runs before the activity check, so it learns of the failure even when a
        // CardDetailActivity is then finished.
        if(this.host.host.activity instanceof CardDetailActivity) {
            this.host.host.activity.finish();
        }
    }
}
