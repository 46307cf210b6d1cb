/*
 * Sends message 0 to the executor's handler about once a second while
 * CTWalletApplication.statusUpdating is true. SeOprReceiver starts it late in a download and stops
 * it by clearing that flag on status 0 or 3.
 */
package chinatelecom.mwallet.connection;

import chinatelecom.mwallet.CTWalletApplication;
import chinatelecom.mwallet.util.LogUtil;

class StatusUpdateThread extends Thread {
    final SeOprReceiver receiver;

    StatusUpdateThread(SeOprReceiver receiver) {
        this.receiver = receiver;
    }

    public void run() {
        LogUtil.logVerbose("GenericConstant.SE_OPR_STATUS_UPDATE-Thread()-run()");

        while(CTWalletApplication.statusUpdating) {
            LogUtil.logVerbose("GenericConstant.SE_OPR_STATUS_UPDATE-Thread()-run()-while");
            // Any queued message 0 is removed first, so slow handling does not let ticks pile up.
            if(receiver.host.handler != null && receiver.host.handler.hasMessages(0)) {
                receiver.host.handler.removeMessages(0);
            }

            if(receiver.host.handler != null) {
                receiver.host.handler.sendEmptyMessage(0);
            }

            try {
                // The flag is checked only between sleeps, so the loop can run up to one more
                // second after it is cleared.
                Thread.sleep(1000L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

    }
}
