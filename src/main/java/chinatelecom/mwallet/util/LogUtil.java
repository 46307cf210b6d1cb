/*
 * Writes messages to android.util.Log under the tag CTWallet at five levels, each only when
 * debugEnabled is true.
 */
package chinatelecom.mwallet.util;

import android.util.Log;

/**
 * 
 * log管理类
 * 
 */
public class LogUtil {

	/**
	 * Private and initially false, and nothing in this class changes it, so as shown every method
	 * here writes nothing.
	 */
	private static boolean debugEnabled = false;

	public static void logVerbose(String msg) {
		if (debugEnabled) {
			Log.v("CTWallet", msg);
		}

	}

	public static void logDebug(String msg) {
		if (debugEnabled) {
			Log.d("CTWallet", msg);
		}

	}

	public static void logInfo(String msg) {
		if (debugEnabled) {
			Log.i("CTWallet", msg);
		}

	}

	public static void logWarn(String msg) {
		if (debugEnabled) {
			Log.w("CTWallet", msg);
		}

	}

	public static void logError(String msg) {
		if (debugEnabled) {
			Log.e("CTWallet", msg);
		}

	}


}
