/*
 * Handles the service-info reply during WelcomeActivity startup. It derives a candidate key with
 * triple DES and adopts and saves it only if its check value matches. It saves any SMS number and
 * URL supplied, then calls checkSeVersion. A failure carrying an Integer is forwarded to
 * networkHandler as the message code.
 */
package chinatelecom.mwallet;

import chinatelecom.mwallet.applet2.ServiceInfoRes;
import chinatelecom.mwallet.task.ResponseListener;
import chinatelecom.mwallet.util.CryptoUtils;

class KeyDataCallback implements ResponseListener {

	@Override
	public void onSuccess(Object object) {
		ServiceInfoRes res = (ServiceInfoRes) object;
		if (res != null && res.getKey() != null && res.getKcv() != null) {
			// The returned key is transformed with the current static key. The result is run over
			// a fixed block, and the first 8 characters of the output are compared, ignoring case,
			// with the returned kcv.
			String mobileKey = CryptoUtils.tripleDesEcb(CTWalletApplication.key,
					res.getKey(), 1);
			String newKey = CryptoUtils.tripleDesEcb(mobileKey,
					"0000000000000000", 0).substring(0, 8);
			// On a mismatch the old key stays and nothing is saved for it, but smsNo and url below
			// are still updated.
			if (newKey.equalsIgnoreCase(res.getKcv())) {
				CTWalletApplication.key = mobileKey;
				CTWalletApplication.saveKey(activity);
			}
			if (res.getSmsno() != null) {
				CTWalletApplication.smsNo = res.getSmsno();
				CTWalletApplication.saveSmsNo(activity);
			}
			if (res.getUrl() != null) {
				CTWalletApplication.url = res.getUrl();
				CTWalletApplication.saveUrl(activity);
			}
		}
		// Reached even when res or its key fields are null, so startup continues without a new
		// key.
		activity.checkSeVersion();
	}

	@Override
	public void onFailure(Object object) {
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

	KeyDataCallback(WelcomeActivity welcomeactivity) {
		activity = welcomeactivity;
	}

	final WelcomeActivity activity;
}
