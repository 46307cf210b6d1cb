/*
 * Implements the wallet Binder service by delegating to CTWalletService, to the SeOprManager
 * singleton of per-AID applet sessions, and to SeServiceHandler instances for secure-element
 * channels. getPPSEAid, transmitAPDU and openChannel use the handler that checkDevices stores in
 * service.sessionState. upDateGPAC and startSsdOpr attach the notifier set by
 * registerResultNotify. Union calls proceed only when service.authUnion returns "01", and
 * startUnionSsdOpr blocks on syncLock until SeOprCallback reports back through ssdOprSuccess.
 */
package chinatelecom.mwallet.appservice;

import android.os.RemoteException;

import chinatelecom.mwallet.CTWalletApplication;
import chinatelecom.mwallet.apdu.AppletSession;
import chinatelecom.mwallet.applet2.BusinessDataRes;
import chinatelecom.mwallet.applet2.ServiceInfoRes;
import chinatelecom.mwallet.base.CarrierInfo;
import chinatelecom.mwallet.base.DeviceInfo;
import chinatelecom.mwallet.base.TransactionReq;
import chinatelecom.mwallet.http.RequestClient;
import chinatelecom.mwallet.util.AppUtils;
import chinatelecom.mwallet.util.CryptoUtils;
import chinatelecom.mwallet.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 钱包AIDL接口实现类
 */
public class WalletServiceStub extends ICTWalletServiceStub{

	/**
	 * Monitor shared with SeOprCallback: startUnionSsdOpr waits on it and the callback notifies
	 * it.
	 */
	Object syncLock = new Object();

	/**
	 * Written by SeOprCallback under syncLock and read by startUnionSsdOpr after it wakes.
	 */
	boolean ssdOprSuccess = false;
	final CTWalletService service;

	public WalletServiceStub(CTWalletService mService) {
		super();
		service = mService;
	}

	@Override
	public boolean checkDevices() {
		LogUtil.logVerbose("=====>>>>>checkDevices");
		// The new handler is kept for later calls; the method returns its hasError(), so true
		// means an error.
		service.sessionState = SeServiceHandler.getInstance(
				service.getApplicationContext(), new CheckDeviceChannelCallback(this));
		return service.sessionState.hasError();

	}

	@Override
	// 发送保持唤醒请求
	public boolean sendKeepAwake() {
		LogUtil.logVerbose("=====>>>>>sendKeepAwake");
		List businessList = new ArrayList();
		CarrierInfo carrierInfo = new CarrierInfo();
		carrierInfo.setImsi(CTWalletApplication.imsi);
		carrierInfo.setSeid(CTWalletApplication.seId);
		DeviceInfo deviceInfo = new DeviceInfo();
		deviceInfo.setImei(CTWalletApplication.imei);
		deviceInfo.setPhone(CTWalletApplication.deviceModel);
		TransactionReq transactionReq = new TransactionReq();
		transactionReq.setTraceNo("00000000000000000000");
		transactionReq.setSessionId(CTWalletApplication.sessionId);
		// Entries go in the order transaction, device, carrier; the trace number is a fixed string
		// of twenty zeros.
		businessList.add(transactionReq);
		businessList.add(deviceInfo);
		businessList.add(carrierInfo);

		BusinessDataRes businessDataRes = new BusinessDataRes();
		businessDataRes.setKeyVersion("01");
		businessDataRes.setKeyIndex("01");
		businessDataRes.setClientType("02");
		businessDataRes.setClientVersion(CTWalletApplication.clientVersion);
		businessDataRes.setBuiness(businessList);

		RequestClient client = new RequestClient(CTWalletApplication.url);
		ServiceInfoRes response = client.sendRequest(businessDataRes,
				ServiceInfoRes.class, Object.class);
		String result = response == null ? null : response.getOperationResult();
		boolean ret = false;
		// A missing response or result gives false with no retry.
		if (null == result) {
			return ret;
		} else if ("1054014".equals(result) || "1054011".equals(result)
				|| "1054016".equals(result)) {
			// 刷新会话后重新发送本次请求
			service.refreshSession();
			// Exactly one resend; only result 0000000, from either attempt, returns true.
			response = client.sendRequest(businessDataRes, ServiceInfoRes.class,
					Object.class);
			result = (response == null) ? null : response.getOperationResult();
		}
		if ("0000000".equals(result)) {
			ret = true;
		}

		return ret;
	}

	@Override
	public String getUserTelNumberByIccid(String cid, String sha1) {
		// The caller's string fills the package-name slot of getPackageSha1, and the resolved
		// digest is passed to getUserPhone.
		String mSha1 = AppUtils.getPackageSha1(service.getApplicationContext(),
				sha1);
		LogUtil.logVerbose("=====>>>>>getUserTelNumberByIccid+sha1==>" + mSha1);
		return service.getUserPhone(cid, mSha1);
	}

	@Override
	public String sendCommand(String command, String target, String data) {
		// queryUserMsdn's result, null included, is returned unchanged.
		String ret = service.queryUserMsdn(command,target,data);
		if (ret == null) {
			return null;
		}else {
			return ret;
		}
	}

	@Override
	public String getPPSEAid() {
		LogUtil.logVerbose("=====>>>>>updateUnionAppAC");
		// Reads the handler in service.sessionState, which checkDevices assigns; transmitAPDU
		// relies on it the same way.
		return service.sessionState.getPpseAid();
	}

	@Override
	public String transmitAPDU(int index, String command) {
		LogUtil.logVerbose("=====>>>>>transmitAPDU");
		return service.sessionState.transmitApdu(command);
	}

	@Override
	public boolean upDateGPAC(String packageName, String aid, String script) {
		LogUtil.logVerbose("CTWalletService-upDateGPAC()");
		SeOprManager seOManager = SeOprManager.getInstance();
		// Works only for an AID with a session. The current notifier becomes its callback, and
		// true means the update was dispatched, not finished.
		if (seOManager.hasSession(aid)) {
			seOManager.getSession(aid).setCallback(service.helper);
			seOManager.sendOprUpdate(aid, packageName, script, true);
			return true;
		} else {
			return false;
		}

	}

	@Override
	public boolean sendAppletOprResult(boolean result, String errorCode,
			String aid) {
		LogUtil.logVerbose("CTWalletService-sendAppletOprResult()");
		SeOprManager seOManager = SeOprManager.getInstance();
		boolean ret = false;

		// Without a session for the AID, nothing is sent and false is returned.
		if (seOManager.hasSession(aid)) {
			seOManager.sendOprResult(result, errorCode, aid);
			ret = true;
		}
		return ret;
	}

	@Override
	public boolean upDateCommGPAC(String appName, String aid, String script) {
		LogUtil.logVerbose("CTWalletService-upDateCommGPAC()");
		// The script argument itself is digested; authUnion then checks the digest against the
		// AID.
		String sha1 = CryptoUtils.getSignatureDigest(service, script);

		// Only approval 01 opens a handler, and a null handler gives false. sha1 + "" turns a null
		// digest into the text "null".
		if ("01".equals(service.authUnion(sha1, aid))) {
			SeServiceHandler seCommHandler = SeServiceHandler.getInstance(service,
					new UpdateCommChannelCallback(this));
			return (seCommHandler != null) ? seCommHandler.processScript(aid,
					appName, sha1 + "", true) : false;
		} else {
			return false;
		}
	}

	@Override
	// 查询钱包的应用信息
	public String getWalletUserInfo(String appName) {
		LogUtil.logVerbose("CTWalletService-getWalletUserInfo()");

		String ret = "";
		// A null name gives "", bestpay gives the phone number, and any other name gives "".
		if (appName == null) {
			return ret;
		} else if ("bestpay".equals(appName)) {
			ret = service.queryPhoneNumber();
		}
		return ret;
	}

	@Override
	public String sendAuthenticateRequest(String appName, String aid,
			String script, int key) throws RemoteException {
		LogUtil.logVerbose("CTWalletService-sendAuthenticateRequest()");

		String reqInfo = null;
		SeOprManager seOManager = SeOprManager.getInstance();
		AppletSession session = seOManager.getSession(aid);
		// An AID without a session reaches the Binder caller as a RemoteException.
		if (session == null) {
			throw new RemoteException("Oper AID is not in operation Queue");
		}
		// App name 01 flags a refresh and, when the application is ready, starts RefreshThread;
		// the apply request is sent in every case.
		if ("01".equals(appName)) {
			CTWalletApplication.refreshRequested = true;
			LogUtil.logVerbose(
					"CTWalletService-sendAuthenticateRequest()-CTWalletApplication.mIsReadyToRefresh="
							+ CTWalletApplication.readyToRefresh);
			if (CTWalletApplication.readyToRefresh) {
				new RefreshThread(this).start();
			}
		}

		reqInfo = service.sendApply(appName, session, script, key);
		return reqInfo;
	}

	@Override
	public boolean sendAuthenticateResult(boolean authenticated, String apiName,
			String aid) {
		LogUtil.logVerbose("CTWalletService-sendAuthenticateResult()");
		SeOprManager seOManager = SeOprManager.getInstance();
		boolean ret = true;
		// True only when authenticated and a session exists, which is the only case that sends the
		// applet operation.
		if (authenticated && seOManager.hasSession(aid)) {
			seOManager.sendAppletOpr(aid);
			ret = ret & true;
		} else {
			ret = ret & false;
		}
		return ret;
	}

	@Override
	public void registerResultNotify(WalletNotify notify) {
		LogUtil.logVerbose("CTWalletService-registerResultNotify()");
		// Replaces any earlier notifier; sessions get whichever one is current when upDateGPAC or
		// startSsdOpr runs.
		service.helper = notify;
	}

	@Override
	public boolean modifyUid(String sp, String appName, String keyType,
			String uid, String sha1) {
		boolean ret = false;
		LogUtil.logVerbose("CTWalletService-modifyUID() uid=" + uid);
		// The sha1 argument is digested here, and authUnion checks the result against sp.
		String mSha1 = CryptoUtils.getSignatureDigest(service, sha1);

		if ("01".equals(service.authUnion(mSha1, sp))) {// 校验成功后，修改uid
			LogUtil.logVerbose("CTWalletService-auth success");
			SeServiceHandler uidHandler = SeServiceHandler.getInstance(service,
					new ModifyUidChannelCallback(this));
			// If approval fails or no handler is available, false is returned and the UID is
			// untouched.
			if (uidHandler != null) {
				ret = uidHandler.processOperation(appName, mSha1, keyType, uid,
						true);
			}
		} else {
			LogUtil.logVerbose("CTWalletService-auth failed");
		}
		return ret;
	}

	@Override
	/**
	 * 获取公用参数，keyType为01时返回SEID
	 */
	public String getCommonData(String keyType) {
		LogUtil.logVerbose("CTWalletService-getCommonData()-keyType=" + keyType);

		// Only keyType 01 yields a value, the SE id; anything else, null included, gives "".
		return ("01".equals(keyType)) ? CTWalletApplication.seId : "";
	}

	@Override
	public boolean startSsdOpr(String spName, String aid, String uid,
			String secDomain) {
		LogUtil.logVerbose("CTWalletService-startSsdOpr()");
		SeOprManager seOManager = SeOprManager.getInstance();
		boolean ret = false;
		// Uses the same session guard and notifier attachment as upDateGPAC, then runs sendSeOpr
		// with uid and secDomain.
		if (seOManager.hasSession(aid)) {
			seOManager.getSession(aid).setCallback(service.helper);
			seOManager.sendSeOpr(aid, uid, secDomain);
			ret = true;
		}
		return ret;
	}

	@Override
	public String transmitNetwork(String dataType, String aid,
			String keyIndex, String data, int key) throws RemoteException {
		LogUtil.logVerbose("CTWalletService-transmitNetwork()");
		SeOprManager seOManager = SeOprManager.getInstance();
		AppletSession session = seOManager.getSession(aid);
		if (session == null) {
			throw new RemoteException("Oper AID is not in operation Queue");
		}

		// The arguments are passed on reordered: session, dataType, data, keyIndex, key.
		return service.sendTransaction(session, dataType, data, keyIndex,
				key);
	}

	@Override
	public String updateUnionApp(int mode, String packageName) {

		LogUtil.logVerbose("=====>>>>>updateUnionAppAC");
		// The foreground app's digest goes to processScript, while authorisation uses a fixed
		// package's digest and a fixed AID.
		String sha1_2 = AppUtils.getTopActivitySha1(service.getApplicationContext());
		LogUtil.logVerbose("=====>>>>>updateUnionAppAC+sha1==>" + sha1_2);

		String result = service.authUnion(
				AppUtils.getPackageSha1(
						service.getApplicationContext(),
						"com.unionpay.mobile.tsm.telecom"),
				"A0000003330101010103050000010000");
		LogUtil.logVerbose("=====>>>>>startUnionSsdOpr--result--" + result);
		JSONObject resultObj;
		// The result is 0002 when no handler exists, 0000 when processScript succeeds, and 0001
		// when approval fails or processScript returns false.
		if ("01".equals(result)) {

			SeServiceHandler unionAppHandler = SeServiceHandler.getInstance(
					service, new UnionChannelCallback(this));

			if (unionAppHandler == null) {
				resultObj = new JSONObject();
				try {
					resultObj.put("result", "0002");
					resultObj.put("resultDes", "应用下载失败，请稍后重试");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return resultObj.toString();
			}
			// Mode is prefixed with 0, so mode 1 becomes "01" and mode 12 becomes "012".
			if (unionAppHandler.processScript(packageName, "0" + mode, sha1_2, true)) {
				resultObj = new JSONObject();
				try {
					resultObj.put("result", "0000");
					resultObj.put("resultDes", "成功");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return resultObj.toString();
			}
		}

		resultObj = new JSONObject();
		try {
			resultObj.put("result", "0001");
			resultObj.put("resultDes", "应用下载失败，请稍后重试");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resultObj.toString();
	}

	@Override
	public String getUnionCommonData(String needCplc) {

		LogUtil.logVerbose("=====>>>>>getUnionCommonData");
		String retData = null;
		String seid = CTWalletApplication.seId;
		String iccid = AppUtils.getSimSerialNumber2(service
				.getApplicationContext());
		// Throws if seId is null or shorter than four characters.
		String prefix = seid.substring(0, 4);
		// swapCharPairs runs only when the SE id differs from the ICCID and doesn't begin with
		// 8986.
		if (!seid.equals(iccid) && !"8986".equals(prefix)) {
			seid = CryptoUtils.swapCharPairs(seid);
		}
		JSONObject obj = new JSONObject();
		try {
			obj.put("ICCID", iccid);
			obj.put("SEID", seid);
			LogUtil.logInfo("getUnionCommonData-->" + obj.toString());
			retData = obj.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Null if building the JSON failed.
		return retData;

	}

	@Override
	public void closeUnionChannel(int mode) {
		LogUtil.logVerbose("=====>>>>>updateUnionAppAC");
		SeServiceHandler.release();
	}

	@Override
	public String startUnionSsdOpr(String packageName) {
		// Reset first, so a wake-up without a callback result reports failure.
		ssdOprSuccess = false;

		LogUtil.logVerbose("=====>>>>>startUnionSsdOpr");
		String result = service.authUnion(
				AppUtils.getPackageSha1(
						service.getApplicationContext(),
						"com.unionpay.mobile.tsm.telecom"),
				"A0000003330101010103050000010000");
		LogUtil.logVerbose("=====>>>>>startUnionSsdOpr--result--" + result);
		JSONObject obj;
		if ("01".equals(result)) {
			SeOprManager seOManager = SeOprManager.getInstance();
			SeOprCallback callback = new SeOprCallback(this);
			// The operation starts while syncLock is held, so a callback on another thread blocks
			// until wait releases the lock and its notify can't be lost.
			synchronized (syncLock) {
				seOManager.startSeOpr(
						"A0000003330101010100010004010024",
						service.getApplicationContext(),
						packageName,
						"D1560000400000435900112100000000",
						callback);

				try {
					// 目前设定了一个无限大的等待时间
					syncLock.wait(Integer.MAX_VALUE);
					// Integer.MAX_VALUE milliseconds is about 24.8 days; a timeout leaves the flag
					// false and gives 0003.
					obj = new JSONObject();
					try {
						obj.put("result", ssdOprSuccess ? "0000" : "0003");
						obj.put("resultDes", ssdOprSuccess ? "成功" : "应用下载失败，请稍后重试");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					LogUtil.logVerbose(
							"=====>>>>>startUnionSsdOpr--syncObj--res"
									+ obj.toString());
					return obj.toString();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

			// Reached only after an interrupted wait, which gives 0003.
			obj = new JSONObject();
			try {
				obj.put("result", "0003");
				obj.put("resultDes", "应用下载失败，请稍后重试");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return obj.toString();

		} else {
			// A failed approval gives 0001 without starting any operation.
			obj = new JSONObject();
			try {
				obj.put("result", "0001");
				obj.put("resultDes", "应用下载失败，请稍后重试");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return obj.toString();
		}

	}

	@Override
	public boolean openChannel(int mode, String typePackName) {
		LogUtil.logVerbose("=====>>>>>openChannel");
		// True when the handler in service.sessionState returns a channel for the given package
		// name.
		return service.sessionState.openLogicalChannel(typePackName) != null;
	}

}
