/*
 * Handler bound to a caller-chosen Looper that keeps its SeOprManager; it only passes messages to
 * the base Handler.
 */
package chinatelecom.mwallet.appservice;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class ManagerHandler extends Handler {

    final SeOprManager manager;

    ManagerHandler(SeOprManager manager, Looper looper) {
        super(looper);
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
    }
}
