package chinatelecom.mwallet.activity;

import android.view.View;

/**
 * Dismisses activity.confirmDialog as set at click time, possibly a newer one.
 */
class DismissError301Listener implements View.OnClickListener {
    final MyMessageHandler handler;

    DismissError301Listener(MyMessageHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(View v) {
        handler.activity.confirmDialog.dismiss();
    }
}
