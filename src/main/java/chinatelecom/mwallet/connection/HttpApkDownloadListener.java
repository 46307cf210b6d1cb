/*
 * Receives progress Messages: what holds the status code, arg1 the percent, obj the path.
 */
package chinatelecom.mwallet.connection;

import android.os.Message;

public abstract interface HttpApkDownloadListener {

	public abstract void onMessage(Message msg);
}
