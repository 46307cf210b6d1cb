/*
 * Handles the client-update reply for WelcomeActivity. For business type 39 it stores whether a
 * new message is flagged, and fills a fresh ApduCommand on seCardHelper with the app version, the
 * base64-decoded download URL and the numeric force-update flag. It then posts seHandler message 0
 * with the update text when a version is present, or 1 otherwise. Other business types are
 * ignored. Failures forward their Integer code to networkHandler.
 */
package chinatelecom.mwallet;

import android.os.Message;

import chinatelecom.mwallet.apdu.ApduCommand;
import chinatelecom.mwallet.applet2.ClientUpdateRes;
import chinatelecom.mwallet.base.BaseBeanRes;
import chinatelecom.mwallet.task.ResponseListener;
import chinatelecom.mwallet.util.CryptoUtils;
import chinatelecom.mwallet.util.LogUtil;

class UpdateParseCallback implements ResponseListener {

	@Override
	public void onSuccess(Object obj) {
		ClientUpdateRes clientRes;
		// businessType must parse as an int, or NumberFormatException is thrown.
		int i = Integer.parseInt(((BaseBeanRes) obj).getBusinessType());
		switch (i) {
		case 39:
			clientRes = (ClientUpdateRes) obj;
			LogUtil.logVerbose("WelcomeActivity-onParseFinish--"
					+ clientRes.toString());
			// Only the exact string "1" sets the flag; null or any other value clears it.
			CTWalletApplication.hasNewMessage = "1".equals(clientRes.getMsgStatus());
			LogUtil.logDebug((new StringBuilder())
					.append("have new message=")
					.append(CTWalletApplication.hasNewMessage).toString());
			// A new helper replaces any previous one on each reply.
			activity.seCardHelper = new ApduCommand();
			activity.seCardHelper.setApdu(clientRes.getAppVersion());
			activity.seCardHelper.setSw(CryptoUtils.base64Decode(clientRes
					.getDownloadURL()));
			// forceUpdateFlag must be numeric text; null or other text throws
			// NumberFormatException.
			activity.seCardHelper.setIndex(Integer.valueOf(
					clientRes.getForceUpdateFlag()).intValue());

			// Tests the version just stored through setApdu.
			if (activity.seCardHelper.getApdu() != null) {
				if (activity.seHandler != null) {
					Message msg = activity.seHandler.obtainMessage();
					msg.obj = clientRes.getUpdateContent();
					msg.what = 0;
					activity.seHandler.sendMessage(msg);
				}
			} else if (activity.seHandler != null) {
				activity.seHandler.sendEmptyMessage(1);
			}
			break;

		}
	}

	@Override
	public void onFailure(Object obj) {
		// obj must be an Integer; another type throws ClassCastException here, and null throws
		// NullPointerException on unboxing.
		int msgId = (Integer) obj;
		LogUtil.logVerbose("WelcomeActivity-onParserError--" + msgId);
		if (activity.networkHandler != null) {
			activity.networkHandler.sendEmptyMessage(msgId);
		}
	}

	UpdateParseCallback(WelcomeActivity welcomeactivity) {
		activity = welcomeactivity;
	}

	final WelcomeActivity activity;
}
