/*
 * Polls the server up to five times, three seconds apart, to learn whether registration has
 * completed, and reports through RegisterActivity.handler. One request holding a transaction
 * entry, carrier info and device info is built up front and resent each round. A null reply posts
 * 1. A zero result saves the session id and posts 9. After the fifth non-zero result it posts 10
 * if retries remain or 8 otherwise. Polling stops early, with no message, once the activity is
 * destroyed.
 */
package chinatelecom.mwallet;

import android.os.Build;
import android.os.SystemClock;

import chinatelecom.mwallet.applet2.BusinessInfoRes;
import chinatelecom.mwallet.applet2.UserLoginRes;
import chinatelecom.mwallet.base.CarrierInfo;
import chinatelecom.mwallet.base.DeviceInfo;
import chinatelecom.mwallet.base.TransactionReq;
import chinatelecom.mwallet.http.RequestClient;
import chinatelecom.mwallet.util.CryptoUtils;

import java.util.ArrayList;
import java.util.List;

class RegisterPollTask implements Runnable {
	RegisterPollTask(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		RequestClient client = new RequestClient(CTWalletApplication.url);
		BusinessInfoRes res = new BusinessInfoRes();
		res.setKeyVersion("01");
		res.setKeyIndex("01");
		res.setMac("12345678");
		List<Object> list = new ArrayList<Object>();
		TransactionReq tx = new TransactionReq();
		tx.setTraceNo("00000000000000000000");
		// The password is sent as its SHA-1 digest string, not as stored.
		String digest = CryptoUtils.digestString(CTWalletApplication.userPassword,
				"SHA-1");
		tx.setPwd(digest);
		tx.setOsType("01");
		tx.setCurrentVersion(CTWalletApplication.clientVersion);
		// The SDK level string and the release name fill the sysversion and phone fields.
		tx.setSysversion(Build.VERSION.SDK);
		tx.setPhone(Build.VERSION.RELEASE);
		CarrierInfo carrierInfo = new CarrierInfo();
		carrierInfo.setImsi(CTWalletApplication.imsi);
		carrierInfo.setSeid(CTWalletApplication.seId);

		DeviceInfo deviceInfo = new DeviceInfo();
		deviceInfo.setImei(CTWalletApplication.imei);
		deviceInfo.setPhone(CTWalletApplication.deviceModel);

		// Order in the list is transaction, carrier, device.
		list.add(tx);
		list.add(carrierInfo);
		list.add(deviceInfo);

		res.setBuiness(list);
		// Trace: i starts at 5 and each round sleeps before decrementing, so the rounds see i as
		// 4, 3, 2, 1 and 0. The give-up branch runs only on the fifth failing round, about 15
		// seconds in.
		int i = 5;
		while (i >= 1) {
			SystemClock.sleep(3000);
			i--;
			// Checked after the sleep, so a screen closed during the wait sends no further
			// request.
			if (activity.destroyed)
				break;
			UserLoginRes userLoginRes = client.sendRequest(res,
					UserLoginRes.class, Object.class);
			if (userLoginRes == null) {
				if (activity.handler != null) {
					activity.handler.sendEmptyMessage(1);
				}
				break;
			}
			String op = userLoginRes.getOperationResult();
			if (null == op) {
				// A missing result is treated as 1000, a non-zero code, so polling continues.
				op = "1000";
			}
			// Non-numeric result text throws NumberFormatException and ends the task without any
			// message.
			int operationResult = Integer.valueOf(op);

			if (0 == operationResult) {
				CTWalletApplication.sessionId = userLoginRes.getSessionID();
				CTWalletApplication.saveSessionId(activity);
				if (activity.handler != null) {
					activity.handler.sendEmptyMessage(9);
				}
				break;
			}
			if (i == 0) {
				if (activity.retryCount > 0) {
					if (activity.handler != null) {
						activity.handler.sendEmptyMessage(10);
					}
				} else {
					if (activity.handler != null) {
						activity.handler.sendEmptyMessage(8);
					}
				}
				break;
			}
		}
	}

	final RegisterActivity activity;
}
