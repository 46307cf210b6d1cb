/*
 * Passes each progress Message unchanged to the owning thread's listener, on the Looper of the
 * thread that constructed that download thread.
 */
package chinatelecom.mwallet.connection;

import android.os.Handler;
import android.os.Message;

class HttpApkDownloadHandler extends Handler {
	final HttpApkDownloadThread owner;

	HttpApkDownloadHandler(HttpApkDownloadThread httpApkDownloadThread) {
		this.owner = httpApkDownloadThread;
	}

	@Override
	public void handleMessage(Message msg) {
		if (owner.listener != null) {
			owner.listener.onMessage(msg);
		}
	}
}
