/*
 * Turns a login reply into networkHandler messages for WelcomeActivity. Result 0 saves the session
 * id and SE id and posts 5. Result 1054012 posts 6, and any other result posts 7, both after
 * copying the description into activity.message. A null reply or null result posts 1. Failures
 * carrying an Integer are forwarded as their own message code.
 */
package chinatelecom.mwallet;

import android.content.Context;
import android.content.SharedPreferences;

import chinatelecom.mwallet.applet2.UserLoginRes;
import chinatelecom.mwallet.task.ResponseListener;

class OperationResultCallback implements ResponseListener {
	OperationResultCallback(WelcomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object object) {
		UserLoginRes res = (UserLoginRes) object;
		if (res != null && res.getOperationResult() != null) {
			// The result must be numeric text; otherwise Integer.valueOf throws
			// NumberFormatException.
			int result = Integer.valueOf(res.getOperationResult()).intValue();
			if (0 == result) {
				CTWalletApplication.sessionId = res.getSessionID();
				CTWalletApplication.saveSessionId(activity);
				CTWalletApplication.saveSeId((Context) activity);
				// Mode 0 is Context.MODE_PRIVATE.
				SharedPreferences preference = activity.getSharedPreferences(
						"ecard.xml", 0);
				// When time_line is absent the default is the current time, so both stamps are
				// nearly equal; the values are only printed.
				long timeStart = preference.getLong("time_line", System.currentTimeMillis());
				long timeEnd = System.currentTimeMillis();
				System.out.println((new StringBuilder()).append("timeStart=")
						.append(timeStart).append("timeNow=").append(timeEnd).toString());
				if (activity.networkHandler != null) {
					activity.networkHandler.sendEmptyMessage(5);
				}
			} else if (1054012 == result) {
				// message is set before posting so the handler finds the description when it
				// handles code 6.
				activity.message = res.getResultDes();
				if (activity.networkHandler != null) {
					activity.networkHandler.sendEmptyMessage(6);
				}
			} else {
				activity.message = res.getResultDes();
				if (activity.networkHandler != null) {
					activity.networkHandler.sendEmptyMessage(7);
				}
			}
		} else if (activity.networkHandler != null) {
			// A missing reply or result is reported as message 1.
			activity.networkHandler.sendEmptyMessage(1);
		}
	}

	@Override
	public void onFailure(Object object) {
		// Non-Integer failure objects are dropped without any message.
		if (!(object instanceof Integer)) {
			return;
		} else {
			int i = (Integer) object;
			if (activity.networkHandler != null) {
				activity.networkHandler.sendEmptyMessage(i);
			}
			return;
		}
	}

	final WelcomeActivity activity;
}
