/*
 * Handler that moves a ViewFlow to its next screen, wrapping from the last to the first, and then
 * queues itself again so the cycle repeats every autoScrollInterval.
 */
package chinatelecom.mwallet.widget;

import android.os.Handler;
import android.os.Message;

class AutoScrollHandler extends Handler {
	final ViewFlow viewFlow;

	AutoScrollHandler(ViewFlow viewFlow) {
		this.viewFlow = viewFlow;
	}

	@Override
	public void handleMessage(Message msg) {
		// Modulo wraps the index: with 4 children and currentScreen 3, next is 0.
		int next = (this.viewFlow.currentScreen + 1)
				% this.viewFlow.getChildCount();
		this.viewFlow.scrollToScreen(next);

		// Queues the next message with what 0 after the interval; the loop continues until such
		// messages are removed from the queue.
		sendMessageDelayed(viewFlow.autoScrollHandler.obtainMessage(0),
				viewFlow.autoScrollInterval);
	}
}
