/*
 * Handler that hands each received message to its ApkDownloadThread's listener, dropping the
 * message whenever that listener is null at delivery time.
 */
package chinatelecom.mwallet.connection;

import android.os.Handler;
import android.os.Message;

/**
 * <p>Description: forwards messages to the thread's listener</p> 
 */
class ConnectionHandler extends Handler {

	final ApkDownloadThread client;

	ConnectionHandler(ApkDownloadThread apkDownloadThread) {
		client = apkDownloadThread;
	}

	@Override
	public void handleMessage(Message msg) {
		if (client.listener != null) {
			client.listener.onMessage(msg);
		}
	}

}
