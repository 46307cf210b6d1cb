package chinatelecom.mwallet.activity;

import android.view.View;

/**
 * Dismisses activity.confirmDialog as set at click time, possibly a newer one.
 */
class DismissError201Listener implements View.OnClickListener {
    final MyMessageHandler handler;

    DismissError201Listener(MyMessageHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(View v) {
        handler.activity.confirmDialog.dismiss();
    }
}
