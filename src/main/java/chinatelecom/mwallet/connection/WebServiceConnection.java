/*
 * Sends XML request packages to the wallet server at CTWalletApplication.url and parses the
 * replies. Each public request method fills a package object with fixed header values, its own
 * business type, the IMSI and SEID cached in the shared instance and the device IMEI and model. It
 * then prefixes the built package with "ClientReq=", posts it through executeHttpsPost2 and parses
 * the reply. When the reply carries result code 1054014, 1054011 or 1054016, the method calls
 * refreshSession, which logs in again and may update CTWalletApplication.sessionId, then rebuilds
 * and posts the same package once more.
 */
package chinatelecom.mwallet.connection;

import android.content.Context;

import chinatelecom.mwallet.CTWalletApplication;
import chinatelecom.mwallet.apdu.ApduResponse;
import chinatelecom.mwallet.applet2.BusinessInfoRes;
import chinatelecom.mwallet.applet2.UserLoginRes;
import chinatelecom.mwallet.base.CarrierInfo;
import chinatelecom.mwallet.base.DeviceInfo;
import chinatelecom.mwallet.base.TransactionReq;
import chinatelecom.mwallet.tsm.ApduResultPackage;
import chinatelecom.mwallet.tsm.ApduResultPackage2;
import chinatelecom.mwallet.tsm.DemoApduPackage;
import chinatelecom.mwallet.tsm.GpacReadPackage;
import chinatelecom.mwallet.tsm.ResponsePackageParser;
import chinatelecom.mwallet.tsm.SessionApduPackage;
import chinatelecom.mwallet.tsm.SessionAppletPackage;
import chinatelecom.mwallet.tsm.SsdOperPackage;
import chinatelecom.mwallet.tsm.TsmApduResponse;
import chinatelecom.mwallet.tsm.TsmCardResponse;
import chinatelecom.mwallet.tsm.TsmResponse;
import chinatelecom.mwallet.tsm.TsmResponseParser;
import chinatelecom.mwallet.http.RequestClient;
import chinatelecom.mwallet.util.CryptoUtils;
import chinatelecom.mwallet.util.LogUtil;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

/**
 * Obtain the shared object through getInstance; the request methods are independent of each other
 * and keep no state between calls beyond imsi and seid.
 */
public class WebServiceConnection {
	/**
	 * Created lazily by the first getInstance call and then reused; nothing in this class ever
	 * resets it.
	 */
	private static WebServiceConnection instance = null;
	/**
	 * Copied from CTWalletApplication when the instance is created and put into every request
	 * package; afterwards they change only through the setters.
	 */
	private String imsi;
	private String seid;

	/**
	 * Returns the single shared instance, creating it on the first call. The IMSI and SEID are
	 * read from CTWalletApplication only at that moment, so if those globals are still null then
	 * or change later, the instance keeps the old values until setImsi or setSeid is called.
	 */
	public static WebServiceConnection getInstance(Context context) {
		if (instance == null) {
			instance = new WebServiceConnection();
			String seid = CTWalletApplication.seId;
			instance.setImsi(CTWalletApplication.imsi);
			instance.setSeid(seid);
		}
		return instance;
	}

	/**
	 * Posts one already built request string to url using a new RequestClient for each call, logs
	 * the reply and returns the raw reply text. Exceptions from the client propagate to the
	 * caller, and every request method treats a null reply as no answer.
	 */
	private String executeHttpsPost2(String url, String xmlData)
			throws IOException, KeyManagementException, NoSuchAlgorithmException {
		LogUtil.logVerbose("WebServiceConnection-executeHttpsPost()");
		RequestClient requestClient = new RequestClient(url);
		String response = requestClient.postForString(url, xmlData, true);
		LogUtil.logVerbose("WebServiceConnection-executeHttpsPost()-CTWallet receive message:" + response);
		return response;
	}

	/**
	 * Logs in again with the stored password and device identity to get a new session. It builds a
	 * BusinessInfoRes, sends it with RequestClient.sendRequest to CTWalletApplication.url and,
	 * when the result code parses to 0, stores the returned session ID in
	 * CTWalletApplication.sessionId. The request methods ignore its return value, so only that
	 * global side effect reaches them.
	 */
	private UserLoginRes refreshSession() {
		String pwd_string;
		BusinessInfoRes req = new BusinessInfoRes();
		// Key version, key index and MAC are fixed literals here, not derived from the request
		// contents.
		req.setKeyVersion("01");
		req.setKeyIndex("01");
		req.setMac("12345678");

		List builness = new ArrayList();
		TransactionReq tr = new TransactionReq();
		tr.setTraceNo("00000000000000000000");
		// The password is put into the request only as the SHA-1 digest string produced by
		// CryptoUtils.digestString.
		pwd_string=CryptoUtils.digestString(CTWalletApplication.userPassword, "SHA-1");
		tr.setPwd(pwd_string);
		CarrierInfo ci = new CarrierInfo();
		ci.setImsi(CTWalletApplication.imsi);
		ci.setSeid(CTWalletApplication.seId);
		DeviceInfo di = new DeviceInfo();
		di.setImei(CTWalletApplication.imei);
		di.setPhone(CTWalletApplication.deviceModel);

		// The three parts go into the business list in this order: transaction, carrier, device.
		builness.add(tr);
		builness.add(ci);
		builness.add(di);
		req.setBuiness(builness);
		RequestClient requestClient = new RequestClient(CTWalletApplication.url);
		UserLoginRes userLoginRes = requestClient.sendRequest(req, UserLoginRes.class, Object.class);
		if (userLoginRes != null) {
			// Returning here on 1054014 skips the session update below, so if the login itself
			// reports that code, CTWalletApplication.sessionId keeps its previous value and the
			// callers still send their retry.
			if ("1054014".equals(userLoginRes.getOperationResult())) {
				return userLoginRes;
			}
			// The code is parsed as an integer, so "0" and "00" both count as success and store
			// the session ID; a null code is skipped, while a non-numeric code makes
			// Integer.valueOf throw NumberFormatException out of this method.
			if (userLoginRes.getOperationResult() != null&& Integer.valueOf(userLoginRes.getOperationResult())==0) {
				// 保存全局属性sessionId
				CTWalletApplication.sessionId = userLoginRes.getSessionID();
				LogUtil.logError("new sessionId received");
			}
		}
		return userLoginRes;
	}

	/**
	 * Sends business type 51 for the security domain given by ssdWalletAID, carrying the operation
	 * type, task index, previous result and the APDU responses collected from the card, and
	 * returns the parsed reply. It returns null when the first post yields no reply; after a
	 * session error it returns the retry's parse, or the first parse when the retry yields
	 * nothing.
	 */
	public ResponsePackageParser doDomainApduChat(String ssdWalletAID, String OperAuthIds,
			String operType, List<ApduResponse> apduList, short taskIndex, String result)
			throws IOException, KeyManagementException, NoSuchAlgorithmException {
		LogUtil.logVerbose("WebServiceConnection-doDomainApduChat()");
		ResponsePackageParser responsePackageParser = null;
		SsdOperPackage ssdOperPackage = new SsdOperPackage();
		ssdOperPackage.setVersion("01");
		ssdOperPackage.setKeyVersion("01");
		ssdOperPackage.setKeyIndex("01");
		ssdOperPackage.setBusinessType("51");
		ssdOperPackage.setTraceNo("00000000000000000000");
		ssdOperPackage.setImsi(getImsi());
		ssdOperPackage.setSeid(getSeid());
		ssdOperPackage.setSsdAID(ssdWalletAID);
		ssdOperPackage.setOperAuthCodes(OperAuthIds);
		ssdOperPackage.setOperType(operType);
		ssdOperPackage.setTaskIndex(taskIndex);
		ssdOperPackage.setResult(result);
		ssdOperPackage.setResApduInfoList(apduList);
		ssdOperPackage.setImei(CTWalletApplication.imei);
		ssdOperPackage.setPhone(CTWalletApplication.deviceModel);

		// The built package is sent as the value of a ClientReq form field; every request in this
		// class uses the same prefix.
		String xmlData = "ClientReq=" + ssdOperPackage.buildPackage();
		// 发送请求
		String resData = executeHttpsPost2(CTWalletApplication.url, xmlData);
		// A null reply skips both parsing and the retry, so the method returns null.
		if (resData != null) {
			responsePackageParser = new ResponsePackageParser();
			responsePackageParser.parserXmlPackage(resData);
			// 判断会话是否过期，如果过期，则重新发送数据
			
			if ("1054014".equals(responsePackageParser.getOperationResult())
					|| "1054011".equals(responsePackageParser.getOperationResult())
					|| "1054016".equals(responsePackageParser.getOperationResult())) {
				// 刷新会话，获取新的会话ID
				refreshSession();
				// The retry rebuilds the same package object without changing any field set above,
				// and only one retry is made even if the second reply also carries a session
				// error.
				String xmlData2 = "ClientReq=" + ssdOperPackage.buildPackage();
				// 发送请求
				String resData2 = executeHttpsPost2(CTWalletApplication.url, xmlData2);
				// 将响应内容封装成对象返回
				if (resData2 != null) {
					// The first parse is replaced only when the retry returns text; a null second
					// reply leaves the caller with the original error result.
					responsePackageParser = new ResponsePackageParser();
					responsePackageParser.parserXmlPackage(resData2);
				}
			}
		}
		return responsePackageParser;
	}


	/**
	 * Same exchange, fields and retry rule as doDomainApduChat, except that the package is sent
	 * with business type 62.
	 */
	public ResponsePackageParser doDomainApduChatWithUid(String ssdWalletAID, String OperAuthIds,
			String operType, List<ApduResponse> apduList, short taskIndex, String result,String cluid)
			throws IOException, KeyManagementException, NoSuchAlgorithmException {
		LogUtil.logVerbose("WebServiceConnection-doDomainApduChat()");
		ResponsePackageParser responsePackageParser = null;
		SsdOperPackage ssdOperPackage = new SsdOperPackage();
		ssdOperPackage.setVersion("01");
		ssdOperPackage.setKeyVersion("01");
		ssdOperPackage.setKeyIndex("01");
		ssdOperPackage.setBusinessType("62");
		ssdOperPackage.setTraceNo("00000000000000000000");
		ssdOperPackage.setImsi(getImsi());
		ssdOperPackage.setSeid(getSeid());
		ssdOperPackage.setSsdAID(ssdWalletAID);
		ssdOperPackage.setOperAuthCodes(OperAuthIds);
		ssdOperPackage.setOperType(operType);
		ssdOperPackage.setTaskIndex(taskIndex);
		ssdOperPackage.setResult(result);
		ssdOperPackage.setResApduInfoList(apduList);
		ssdOperPackage.setImei(CTWalletApplication.imei);
		ssdOperPackage.setPhone(CTWalletApplication.deviceModel);
		String xmlData = "ClientReq=" + ssdOperPackage.buildPackage();
		// 发送请求
		String resData = executeHttpsPost2(CTWalletApplication.url, xmlData);
		if (resData != null) {
			responsePackageParser = new ResponsePackageParser();
			responsePackageParser.parserXmlPackage(resData);
			// 判断会话是否过期，如果过期，则重新发送数据
			if ("1054014".equals(responsePackageParser.getOperationResult())
					|| "1054011".equals(responsePackageParser.getOperationResult())
					|| "1054016".equals(responsePackageParser.getOperationResult())) {
				// 刷新会话，获取新的会话ID
				refreshSession();
				String xmlData2 = "ClientReq=" + ssdOperPackage.buildPackage();
				// 发送请求
				String resData2 = executeHttpsPost2(CTWalletApplication.url, xmlData2);
				// 将响应内容封装成对象返回
				if (resData2 != null) {
					LogUtil.logVerbose("WebServiceConnection-doDomainApduChat()=====999");
					responsePackageParser = new ResponsePackageParser();
					responsePackageParser.parserXmlPackage(resData2);
				}
			}
		}
		return responsePackageParser;
	}
	// 处理和卡端的GPAC数据操作
	public TsmResponse doTellCardGPAC(String readCardType, String gpacInfo) throws IOException, KeyManagementException,
			NoSuchAlgorithmException {
		// Sends business type 23 with the caller's read type and GPAC data and parses the reply as
		// a TsmResponse through parseXml. Null and retry handling match the other request methods:
		// null when there is no reply, and one retry after a session error.
		LogUtil.logVerbose("WebServiceConnection-doTellCardGPAC()");
		GpacReadPackage gpacReadPackage = new GpacReadPackage();
		gpacReadPackage.setVersion("01");
		gpacReadPackage.setKeyVersion("01");
		gpacReadPackage.setKeyIndex("01");
		gpacReadPackage.setBusinessType("23");
		gpacReadPackage.setTraceNo("00000000000000000000");
		gpacReadPackage.setImsi(getImsi());
		gpacReadPackage.setSeid(getSeid());
		gpacReadPackage.setReadType(readCardType);

		// gpacInfo is passed through as given; nothing here checks or encodes it.
		gpacReadPackage.setGpacData(gpacInfo);
		gpacReadPackage.setImei(CTWalletApplication.imei);
		gpacReadPackage.setPhone(CTWalletApplication.deviceModel);

		String xmlData = "ClientReq=" + gpacReadPackage.buildPackage();
		// 发送请求
		String resData = executeHttpsPost2(CTWalletApplication.url, xmlData);
		TsmResponse responseInteraction = null;
		// 将响应内容封装成对象返回
		if (resData != null) {
			responseInteraction = new TsmResponse();
			responseInteraction.parseXml(resData);
			// 判断会话是否过期，如果过期，则重新发送数据
			if ("1054014".equals(responseInteraction.getOperationResult())
					|| "1054011".equals(responseInteraction.getOperationResult())
					|| "1054016".equals(responseInteraction.getOperationResult())) {
				// 刷新会话，获取新的会话ID
				refreshSession();
				String xmlData2 = "ClientReq=" + gpacReadPackage.buildPackage();
				// 发送请求
				String resData2 = executeHttpsPost2(CTWalletApplication.url, xmlData2);
				// 将响应内容封装成对象返回
				if (resData2 != null) {
					responseInteraction = new TsmResponse();
					responseInteraction.parseXml(resData2);
				}
			}
		}
		return responseInteraction;
	}

	/**
	 * Sends business type 36 with the APDU responses of a card sync step under the session ID
	 * reqKsId supplied by the caller, and returns the parsed TsmCardResponse, or null when the
	 * first post yields no reply.
	 */
	public TsmCardResponse doCardInfoSync(List<ApduResponse> apduList, short taskIndex,
			String result, String reqKsId) throws IOException,
			KeyManagementException, NoSuchAlgorithmException {
		LogUtil.logVerbose("WebServiceConnection-doCardInfoSync()");
		SessionApduPackage sessionApduPackage = new SessionApduPackage();
		sessionApduPackage.setVersion("01");
		sessionApduPackage.setKeyVersion("01");
		sessionApduPackage.setKeyIndex("01");
		sessionApduPackage.setBusinessType("36");
		sessionApduPackage.setTraceNo("00000000000000000000");
		sessionApduPackage.setImsi(getImsi());
		sessionApduPackage.setSeid(getSeid());
		// The session ID comes from the caller for the first attempt; only the retry switches to
		// the global CTWalletApplication.sessionId.
		sessionApduPackage.setSessionID(reqKsId);
		sessionApduPackage.setTaskIndex(taskIndex);
		sessionApduPackage.setResult(result);
		sessionApduPackage.setImei(CTWalletApplication.imei);
		sessionApduPackage.setPhone(CTWalletApplication.deviceModel);
		sessionApduPackage.setResApduInfoList(apduList);
		String xmlData = "ClientReq=" + sessionApduPackage.buildPackage();
		// 发送请求
		String resData = executeHttpsPost2(CTWalletApplication.url, xmlData);
		TsmCardResponse responsePackage = null;
		// 将响应内容封装成对象返回
		if (resData != null) {
			responsePackage = new TsmCardResponse();
			responsePackage.parserXmlPackage(resData);
			// 判断会话是否过期，如果过期，则重新发送数据
			if ("1054014"
					.equals(responsePackage.getOperationResult())
					|| "1054011".equals(responsePackage
							.getOperationResult())
					|| "1054016".equals(responsePackage
							.getOperationResult())) {
				// 刷新会话，获取新的会话ID
				refreshSession();
				// 新的会话Id赋值
				sessionApduPackage.setSessionID(CTWalletApplication.sessionId);
				// Rebuilt after the session field was replaced, so the retry carries whatever
				// refreshSession stored, or the old global value if that login did not succeed.
				String xmlData2 = "ClientReq="+ sessionApduPackage.buildPackage();
				// 发送请求
				String resData2 = executeHttpsPost2(CTWalletApplication.url, xmlData2);
				// 将响应内容封装成对象返回
				if (resData2 != null) {
					responsePackage = new TsmCardResponse();
					responsePackage.parserXmlPackage(resData2);
				}
			}
		}
		return responsePackage;
	}
	// 处理挂起恢复
	public TsmApduResponse clientPauseOrResume(String appType, List<ApduResponse> apduList, short taskIndex, String result) throws IOException, KeyManagementException, NoSuchAlgorithmException {
		// Sends business type 27 for the application type appType, with the APDU responses and
		// result of the previous step, and returns the parsed TsmApduResponse; it builds an
		// ApduResultPackage2 and follows the shared null and single-retry rules.
		LogUtil.logVerbose("WebServiceConnection-clientPauseOrResume()");
		ApduResultPackage2 apduResultPackage = new ApduResultPackage2();
		apduResultPackage.setVersion("01");
		apduResultPackage.setKeyVersion("01");
		apduResultPackage.setKeyIndex("01");
		apduResultPackage.setBusinessType("27");
		apduResultPackage.setTraceNo("00000000000000000000");
		apduResultPackage.setImsi(getImsi());
		apduResultPackage.setSeid(getSeid());
		apduResultPackage.setTaskIndex(taskIndex);
		apduResultPackage.setResult(result);
		// OS type is always sent as the literal 01, as in doAppletApduChat.
		apduResultPackage.setOsType("01");
		apduResultPackage.setAppType(appType);
		apduResultPackage.setResApduInfoList(apduList);
		apduResultPackage.setImei(CTWalletApplication.imei);
		apduResultPackage.setPhone(CTWalletApplication.deviceModel);
		String xmlData = "ClientReq=" + apduResultPackage.buildPackage();
		// 发送请求
		String resData = executeHttpsPost2(CTWalletApplication.url, xmlData);
		TsmApduResponse responsePackage = null;
		// 将响应内容封装成对象返回
		if (resData != null) {
			responsePackage = new TsmApduResponse();
			responsePackage.parseXml(resData);
			// 判断会话是否过期，如果过期，则重新发送数据
			if ("1054014".equals(responsePackage.getOperationResult())
					|| "1054011".equals(responsePackage.getOperationResult())
					|| "1054016".equals(responsePackage.getOperationResult())) {
				// 刷新会话，获取新的会话ID
				refreshSession();
				String xmlData2 = "ClientReq=" + apduResultPackage.buildPackage();
				// 发送请求
				String resData2 = executeHttpsPost2(CTWalletApplication.url, xmlData2);
				// 将响应内容封装成对象返回
				if (resData2 != null) {
					responsePackage = new TsmApduResponse();
					responsePackage.parseXml(resData2);
				}
			}
		}
		return responsePackage;
	}

	public TsmResponseParser getUserAuthenStatus(String appType, String appletWalletAID, String appletVersion, String vuleCrc) throws IOException,
			KeyManagementException, NoSuchAlgorithmException {
		// Sends business type 44 for one applet identified by appletWalletAID and appletVersion
		// and returns the parsed TsmResponseParser, or null when the first post yields no reply.
		LogUtil.logVerbose("WebServiceConnection-getUserAuthenStatus()");
		SessionAppletPackage sessionAppletPackage = new SessionAppletPackage();
		sessionAppletPackage.setVersion("01");
		sessionAppletPackage.setKeyVersion("01");
		sessionAppletPackage.setKeyIndex("01");
		sessionAppletPackage.setBusinessType("44");
		sessionAppletPackage.setTraceNo("00000000000000000000");
		sessionAppletPackage.setImsi(getImsi());
		sessionAppletPackage.setSeid(getSeid());
		// The appType argument goes into the package's session ID field on the first attempt, and
		// the retry overwrites it with CTWalletApplication.sessionId.
		sessionAppletPackage.setSessionID(appType);
		sessionAppletPackage.setAppAID(appletWalletAID);
		sessionAppletPackage.setAppletVersion(appletVersion);
		// vuleCrc is carried in the operation type field.
		sessionAppletPackage.setOperType(vuleCrc);
		sessionAppletPackage.setImei(CTWalletApplication.imei);
		sessionAppletPackage.setPhone(CTWalletApplication.deviceModel);
		String xmlData = "ClientReq=" + sessionAppletPackage.buildPackage();
		// 发送请求
		String resData = executeHttpsPost2(CTWalletApplication.url, xmlData);
		TsmResponseParser responrPackage = null;
		// 将响应内容封装成对象返回
		if (resData != null) {
			responrPackage = new TsmResponseParser();
			responrPackage.parseXml(resData);
			// 判断会话是否过期，如果过期，则重新发送数据
			if ("1054014".equals(responrPackage.getOperationResult())
					|| "1054011".equals(responrPackage.getOperationResult())
					|| "1054016".equals(responrPackage.getOperationResult())) {
				// 刷新会话，获取新的会话ID
				refreshSession();
				// 新的会话Id赋值
				sessionAppletPackage.setSessionID(CTWalletApplication.sessionId);
				// The retry is built after the session field was swapped, so it no longer contains
				// appType.
				String xmlData2 = "ClientReq=" + sessionAppletPackage.buildPackage();
				// 发送请求
				String resData2 = executeHttpsPost2(CTWalletApplication.url, xmlData2);
				// 将响应内容封装成对象返回
				if (resData2 != null) {
					responrPackage = new TsmResponseParser();
					responrPackage.parseXml(resData2);
				}
			}
		}
		return responrPackage;
	}

	/**
	 * Returns the SEID held by this instance, which each request copies into its package when it
	 * is built.
	 */
	public String getSeid() {
		return seid;
	}

	public void setSeid(String seid) {
		this.seid = seid;
	}

	/**
	 * Sends business type 52, built as a DemoApduPackage for the application appWalletAID with
	 * operation codes, type, task index, result and APDU responses, and returns the parsed reply
	 * under the shared null and single-retry rules.
	 */
	public ResponsePackageParser doUpdateGPACChat(String appWalletAID, String OperAuthIds, String operType,
			List<ApduResponse> apduList, short taskIndex, String result)
			throws IOException, KeyManagementException, NoSuchAlgorithmException {
		LogUtil.logVerbose("WebServiceConnection-doUpdateGPACChat()");
		ResponsePackageParser responsePackageParser = null;
		DemoApduPackage demoApduPackage = new DemoApduPackage();
		demoApduPackage.setVersion("01");
		demoApduPackage.setKeyVersion("01");
		demoApduPackage.setKeyIndex("01");
		demoApduPackage.setBusinessType("52");
		demoApduPackage.setTraceNo("00000000000000000000");
		demoApduPackage.setImsi(getImsi());
		demoApduPackage.setSeid(getSeid());
		demoApduPackage.setAppAID(appWalletAID);
		demoApduPackage.setOperAuthCodes(OperAuthIds);
		demoApduPackage.setOperType(operType);
		demoApduPackage.setTaskIndex(taskIndex);
		demoApduPackage.setResult(result);
		demoApduPackage.setResApduInfoList(apduList);
		demoApduPackage.setImei(CTWalletApplication.imei);
		demoApduPackage.setPhone(CTWalletApplication.deviceModel);
		String xmlData = "ClientReq=" + demoApduPackage.buildPackage();
		// 发送请求
		String resData = executeHttpsPost2(CTWalletApplication.url, xmlData);
		if (resData != null) {
			responsePackageParser = new ResponsePackageParser();
			responsePackageParser.parserXmlPackage(resData);
			// 判断会话是否过期，如果过期，则重新发送数据
			if ("1054014".equals(responsePackageParser.getOperationResult())
					|| "1054011".equals(responsePackageParser.getOperationResult())
					|| "1054016".equals(responsePackageParser.getOperationResult())) {
				// 刷新会话，获取新的会话ID
				refreshSession();
				String xmlData2 = "ClientReq=" + demoApduPackage.buildPackage();
				// 发送请求
				String resData2 = executeHttpsPost2(CTWalletApplication.url, xmlData2);
				// 将响应内容封装成对象返回
				if (resData2 != null) {
					responsePackageParser = new ResponsePackageParser();
					responsePackageParser.parserXmlPackage(resData2);

				}
			}
		}
		return responsePackageParser;
	}

	/**
	 * Same DemoApduPackage exchange as doUpdateGPACChat but with business type 63 and the cluid
	 * value set as the package UID; cluid is also written to the verbose log.
	 */
	public ResponsePackageParser modifyUIDAndSAK(String appWalletAID, String OperAuthIds, String operType,
			List<ApduResponse> apduList, short taskIndex, String result,String cluid)
			throws IOException, KeyManagementException, NoSuchAlgorithmException {
		LogUtil.logVerbose("modifyUIDAndSAK="+cluid);
		LogUtil.logVerbose("WebServiceConnection-modifyUIDAndSAK()");
		ResponsePackageParser responsePackageParser = null;
		DemoApduPackage demoApduPackage = new DemoApduPackage();
		demoApduPackage.setVersion("01");
		demoApduPackage.setKeyVersion("01");
		demoApduPackage.setKeyIndex("01");
		demoApduPackage.setBusinessType("63");
		demoApduPackage.setTraceNo("00000000000000000000");
		demoApduPackage.setImsi(getImsi());
		demoApduPackage.setSeid(getSeid());
		demoApduPackage.setAppAID(appWalletAID);
		demoApduPackage.setUid(cluid);
		demoApduPackage.setOperAuthCodes(OperAuthIds);
		demoApduPackage.setOperType(operType);
		demoApduPackage.setTaskIndex(taskIndex);
		demoApduPackage.setResult(result);
		demoApduPackage.setResApduInfoList(apduList);
		demoApduPackage.setImei(CTWalletApplication.imei);
		demoApduPackage.setPhone(CTWalletApplication.deviceModel);
		String xmlData = "ClientReq=" + demoApduPackage.buildPackage();
		// 发送请求
		String resData = executeHttpsPost2(CTWalletApplication.url, xmlData);
		if (resData != null) {
			responsePackageParser = new ResponsePackageParser();
			responsePackageParser.parserXmlPackage(resData);
			// 判断会话是否过期，如果过期，则重新发送数据
			if ("1054014".equals(responsePackageParser.getOperationResult())
					|| "1054011".equals(responsePackageParser.getOperationResult())
					|| "1054016".equals(responsePackageParser.getOperationResult())) {
				// 刷新会话，获取新的会话ID
				refreshSession();
				String xmlData2 = "ClientReq=" + demoApduPackage.buildPackage();
				// 发送请求
				String resData2 = executeHttpsPost2(CTWalletApplication.url, xmlData2);
				// 将响应内容封装成对象返回
				if (resData2 != null) {
					responsePackageParser = new ResponsePackageParser();
					responsePackageParser.parserXmlPackage(resData2);

				}
			}
		}
		return responsePackageParser;
	}


	/**
	 * Returns the IMSI held by this instance; setImsi replaces it for every later request.
	 */
	public String getImsi() {
		return imsi;
	}

	public void setImsi(String imsi) {
		this.imsi = imsi;
	}

	/**
	 * Identical to doUpdateGPACChat except that the business type is 58.
	 */
	public ResponsePackageParser doUpdateGPACChat58(String appWalletAID, String OperAuthIds, String operType,
			List<ApduResponse> apduList, short taskIndex, String result)
			throws IOException, KeyManagementException, NoSuchAlgorithmException {
		LogUtil.logVerbose("WebServiceConnection-doUpdateGPACChat()");
		ResponsePackageParser responsePackageParser = null;
		DemoApduPackage demoApduPackage = new DemoApduPackage();
		demoApduPackage.setVersion("01");
		demoApduPackage.setKeyVersion("01");
		demoApduPackage.setKeyIndex("01");
		demoApduPackage.setBusinessType("58");
		demoApduPackage.setTraceNo("00000000000000000000");
		demoApduPackage.setImsi(getImsi());
		demoApduPackage.setSeid(getSeid());
		demoApduPackage.setAppAID(appWalletAID);
		demoApduPackage.setOperAuthCodes(OperAuthIds);
		demoApduPackage.setOperType(operType);
		demoApduPackage.setTaskIndex(taskIndex);
		demoApduPackage.setResult(result);
		demoApduPackage.setResApduInfoList(apduList);
		demoApduPackage.setImei(CTWalletApplication.imei);
		demoApduPackage.setPhone(CTWalletApplication.deviceModel);
		
		// 拼写请求字符串
		String xmlData = "ClientReq=" + demoApduPackage.buildPackage();
		// 发送请求
		String resData = executeHttpsPost2(CTWalletApplication.url, xmlData);
		if (resData != null) {
			responsePackageParser = new ResponsePackageParser();
			responsePackageParser.parserXmlPackage(resData);
			// 判断会话是否过期，如果过期，则重新发送数据
			if ("1054014".equals(responsePackageParser.getOperationResult())
					|| "1054011".equals(responsePackageParser.getOperationResult())
					|| "1054016".equals(responsePackageParser.getOperationResult())) {
				// 刷新会话，获取新的会话ID
				refreshSession();
				String xmlData2 = "ClientReq=" + demoApduPackage.buildPackage();
				// 发送请求
				String resData2 = executeHttpsPost2(CTWalletApplication.url, xmlData2);
				// 将响应内容封装成对象返回
				if (resData2 != null) {
					responsePackageParser = new ResponsePackageParser();
					responsePackageParser.parserXmlPackage(resData2);
				}
			}
		}
		return responsePackageParser;
	}

	/**
	 * Sends business type 32 for an applet and returns the parsed ResponsePackageParser under the
	 * shared null and single-retry rules. appWalletAID must not be null, because startsWith is
	 * called on it before anything else.
	 */
	public ResponsePackageParser doAppletApduChat(String appWalletAID, String appletVersion, String operType,
			List<ApduResponse> apduList, short taskIndex, String result)
			throws IOException, KeyManagementException, NoSuchAlgorithmException {
		// 以该前缀开头的AID统一替换为A0700
		String A0700 = "D1560000401000635900502100000000";
		// Example: an AID made of the 28-character prefix followed by 0001 is replaced by the
		// 32-character A0700 value, while an AID that does not start with the prefix, or already
		// equals A0700, is sent unchanged. The reassignment changes only the local parameter, not
		// the caller's variable.
		if (appWalletAID.startsWith("D156000040100063590050210000") && !appWalletAID.equals(A0700)) {
			appWalletAID = A0700;
		}
		LogUtil.logVerbose("WebServiceConnection-doAppletApduChat()");
		ResponsePackageParser responsePackageParser = null;
		ApduResultPackage apduResultPackage = new ApduResultPackage();
		apduResultPackage.setVersion("01");
		apduResultPackage.setKeyVersion("01");
		apduResultPackage.setKeyIndex("01");
		apduResultPackage.setBusinessType("32");
		apduResultPackage.setTraceNo("00000000000000000000");
		apduResultPackage.setImsi(getImsi());
		apduResultPackage.setSeid(getSeid());

		apduResultPackage.setAppAID(appWalletAID);
		apduResultPackage.setAppletVersion(appletVersion);
		apduResultPackage.setOsType("01");
		apduResultPackage.setOperType(operType);

		apduResultPackage.setTaskIndex(taskIndex);
		apduResultPackage.setResult(result);
		apduResultPackage.setImei(CTWalletApplication.imei);
		apduResultPackage.setPhone(CTWalletApplication.deviceModel);
		apduResultPackage.setResApduInfoList(apduList);
		String xmlData = "ClientReq=" + apduResultPackage.buildPackage();
		// 发送请求
		String resData = executeHttpsPost2(CTWalletApplication.url, xmlData);
		if (resData != null) {
			responsePackageParser = new ResponsePackageParser();
			responsePackageParser.parserXmlPackage(resData);
			// 判断会话是否过期，如果过期，则重新发送数据
			if ("1054014".equals(responsePackageParser.getOperationResult())
					|| "1054011".equals(responsePackageParser.getOperationResult())
					|| "1054016".equals(responsePackageParser.getOperationResult())) {
				// 刷新会话，获取新的会话ID
				refreshSession();
				// The retry sends a package built from the same fields, including the AID that may
				// have been replaced.
				String xmlData2 = "ClientReq=" + apduResultPackage.buildPackage();
				// 发送请求
				String resData2 = executeHttpsPost2(CTWalletApplication.url, xmlData2);

				// 将响应内容封装成对象返回
				if (resData2 != null) {
					responsePackageParser = new ResponsePackageParser();
					responsePackageParser.parserXmlPackage(resData2);

				}
			}
		}
		// This is null only when the first post yields no reply.
		return responsePackageParser;
	}
}
