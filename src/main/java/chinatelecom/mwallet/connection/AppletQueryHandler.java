/*
 * Forwards each Message's obj string to the owning AppletQueryThread's listener, skipping delivery
 * once that listener is cleared.
 */
package chinatelecom.mwallet.connection;

import android.os.Handler;
import android.os.Message;

class AppletQueryHandler extends Handler {
	final AppletQueryThread owner;

	AppletQueryHandler(AppletQueryThread appletQueryThread) {
		this.owner = appletQueryThread;
	}

	@Override
	public void handleMessage(Message msg) {
		if (owner.listener != null) {
			owner.listener.onResult((String) msg.obj);
		}
	}
}
