/*
 * Handler that passes every message, whatever its what value, to ShopActivity.handleResultMessage
 * on the thread whose looper it is bound to.
 */
package chinatelecom.mwallet.activity;

import android.os.Handler;
import android.os.Message;

class ShopMessageHandler extends Handler {
    final ShopActivity activity;

    ShopMessageHandler(ShopActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.handleResultMessage(msg);
    }
}
