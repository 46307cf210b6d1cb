/*
 * OK-button handler for SeOprReceiver's failure dialog. It dismisses the dialog and reports
 * failure to the optional callback.
 */
package chinatelecom.mwallet.connection;

import android.view.View;

import chinatelecom.mwallet.CardDetailActivity;
import chinatelecom.mwallet.dialog.OneButtonDialog;

class DialogFailClickListener implements View.OnClickListener {
    final SeOprReceiver host;
    private final OneButtonDialog dialog;
    private final OprCallback callback;

    DialogFailClickListener(SeOprReceiver receiver, OneButtonDialog d, OprCallback callback) {
        this.host = receiver;
        this.dialog = d;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        if(callback != null) {
            callback.onFailure();
        }
        // host.host is the SeOprExecutor. Its activity is finished only when it is a
        // CardDetailActivity, after the callback has run.
        if(this.host.host.activity instanceof CardDetailActivity) {
            this.host.host.activity.finish();
        }
    }
}
