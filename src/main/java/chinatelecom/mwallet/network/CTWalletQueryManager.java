/*
 * Builds and sends the wallet's server queries. Each public request method fills a request header
 * (client type, client version, key index and version, and a MAC string). It then builds a
 * business list of a CarrierInfo (IMSI, SE id), a DeviceInfo (IMEI, model) and a TransactionReq,
 * adding a call-specific parameter object for some calls. It passes this to the executor from
 * RequestExecutorImpl.getInstance, together with the classes for the reply. Identity and session
 * values are read from static CTWalletApplication fields at build time, so they must be set before
 * a request is built; getInstance runs app configuration first while the SE id is null. Each
 * method calls send, then setListener, and results arrive through the ResponseListener.
 */
package chinatelecom.mwallet.network;

import android.content.Context;
import android.os.Build;

import chinatelecom.mwallet.CTWalletApplication;
import chinatelecom.mwallet.apdu.AppletDownloadedInfo;
import chinatelecom.mwallet.apdu.ChannelInfo;
import chinatelecom.mwallet.apdu.FaqInfo;
import chinatelecom.mwallet.apdu.NoticeInfo;
import chinatelecom.mwallet.applet2.AppInfo;
import chinatelecom.mwallet.applet2.AppletDetailRes;
import chinatelecom.mwallet.applet2.AppletDownloadedRes;
import chinatelecom.mwallet.applet2.AppletInfoListRes;
import chinatelecom.mwallet.applet2.AppletSearchParam;
import chinatelecom.mwallet.applet2.AppletSearchRes;
import chinatelecom.mwallet.applet2.AppletSearchResInfo;
import chinatelecom.mwallet.applet2.AppletTypeListRes;
import chinatelecom.mwallet.applet2.AppletVersionParam;
import chinatelecom.mwallet.applet2.BusinessInfoRes;
import chinatelecom.mwallet.applet2.BusinessListReq;
import chinatelecom.mwallet.applet2.BusinessListRes;
import chinatelecom.mwallet.applet2.BusinessRequest291;
import chinatelecom.mwallet.applet2.BusinessRes;
import chinatelecom.mwallet.applet2.BusinessType281Request;
import chinatelecom.mwallet.applet2.BusinessType30Request;
import chinatelecom.mwallet.applet2.BusinessType39MacRequest;
import chinatelecom.mwallet.applet2.BusinessType60Request;
import chinatelecom.mwallet.applet2.BusinessTypeRequest291;
import chinatelecom.mwallet.applet2.BusinessTypeRequest312;
import chinatelecom.mwallet.applet2.BusinessTypeRes;
import chinatelecom.mwallet.applet2.ClientUpdateRes;
import chinatelecom.mwallet.applet2.ClientVersionRes;
import chinatelecom.mwallet.applet2.FeedbackInfo;
import chinatelecom.mwallet.applet2.FaqVersionRes;
import chinatelecom.mwallet.applet2.GenericListRes;
import chinatelecom.mwallet.applet2.HelpInfo2;
import chinatelecom.mwallet.applet2.HelpInfoListRes;
import chinatelecom.mwallet.applet2.HelpUserRes;
import chinatelecom.mwallet.applet2.InformationUser;
import chinatelecom.mwallet.applet2.NoticeRes;
import chinatelecom.mwallet.applet2.NoticeTypeParam;
import chinatelecom.mwallet.applet2.RecommendedRes;
import chinatelecom.mwallet.applet2.ServiceInfoRes;
import chinatelecom.mwallet.applet2.TypeInfo;
import chinatelecom.mwallet.applet2.UserLoginRes;
import chinatelecom.mwallet.base.BaseBeanRes;
import chinatelecom.mwallet.base.CarrierInfo;
import chinatelecom.mwallet.base.DeviceInfo;
import chinatelecom.mwallet.base.TransactionReq;
import chinatelecom.mwallet.task.RequestExecutorImpl;
import chinatelecom.mwallet.task.ResponseListener;
import chinatelecom.mwallet.util.AppBootstrap;
import chinatelecom.mwallet.util.AppUtils;
import chinatelecom.mwallet.util.CryptoUtils;
import chinatelecom.mwallet.util.LogUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 应用中心业务数据获取接口
 */
public class CTWalletQueryManager {

	/**
	 * Returns a new manager on every call; nothing is cached. A null CTWalletApplication.seId is
	 * taken as the sign that initAppConfig has not run, so the check repeats on each call and
	 * reruns it with the given context for as long as seId stays null.
	 */
	public static CTWalletQueryManager getInstance(Context context) {
		if (CTWalletApplication.seId == null) {
			AppBootstrap.initAppConfig(context);
		}
		return new CTWalletQueryManager();
	}

	/**
	 * Builds the business list shared by requestAppletInfo, requestAppList, requestAppSearch,
	 * requestSessionList and requestNoticeList, in the order carrier, device, transaction. A new
	 * ArrayList is made per call, so callers can append a parameter object as a fourth entry
	 * without affecting other requests. Unlike the hand-built lists elsewhere, the device phone
	 * field here is Build.MODEL rather than CTWalletApplication.deviceModel. The transaction
	 * carries the session id but no OS type or version fields.
	 */
	private List<Object> buildCommonList() {
		List<Object> businessList = new ArrayList<Object>();
		CarrierInfo carrier = new CarrierInfo();
		carrier.setImsi(CTWalletApplication.imsi);
		carrier.setSeid(CTWalletApplication.seId);

		DeviceInfo device = new DeviceInfo();
		device.setImei(CTWalletApplication.imei);
		device.setPhone(Build.MODEL);

		TransactionReq common = new TransactionReq();
		common.setTraceNo("00000000000000000000"); // 流水号
		common.setSessionID(CTWalletApplication.sessionId);

		businessList.add(carrier);
		businessList.add(device);
		businessList.add(common);

		return businessList;
	}

	/**
	 * 更新接口
	 * 
	 * @param response
	 */
	public void requestUpdateInfo(ResponseListener response) {
		LogUtil.logVerbose("CTWalletQueryManagerrequstUpdataInfo()");
		RequestExecutor request = RequestExecutorImpl.getInstance();
		// Header for the update check; the business list is attached to it below through
		// setBsiness.
		BusinessType39MacRequest req = new BusinessType39MacRequest();
		req.setClientType("02");
		req.setClientVersion(CTWalletApplication.clientVersion);
		req.setKeyIndex("01");
		req.setKeyVersion("01");
		req.setMac("12345678");

		// Built by hand rather than with buildCommonList: the order is device, carrier,
		// transaction, and the transaction carries OS type, current version and system info
		// instead of a session id.
		List<Object> businessList = new ArrayList<Object>();
		TransactionReq common = new TransactionReq();
		common.setTraceNo("00000000000000000000");
		common.setOsType("01");
		common.setCurrentVersion(CTWalletApplication.clientVersion);
		// The SDK level string goes to sysversion, and the release name (for example "4.4") goes
		// to the transaction's phone field.
		common.setSysversion(Build.VERSION.SDK);
		common.setPhone(Build.VERSION.RELEASE);

		CarrierInfo carrier = new CarrierInfo();
		carrier.setImsi(CTWalletApplication.imsi);
		carrier.setSeid(CTWalletApplication.seId);

		DeviceInfo device = new DeviceInfo();
		device.setImei(CTWalletApplication.imei);
		device.setPhone(CTWalletApplication.deviceModel);

		businessList.add(device);
		businessList.add(carrier);
		businessList.add(common);

		req.setBsiness(businessList);
		// ClientUpdateRes is the success class and Object the failure class.
		request.send(CTWalletApplication.url, req, ClientUpdateRes.class,
				Object.class);
		// Attached after send, as in every method here; this listener is what receives the
		// outcome.
		request.setListener(response);
	}

	/**
	 * faq 接口
	 * 
	 * @param response
	 */
	public void requestFaqInfo(ResponseListener response, Context context) {
		RequestExecutor request = RequestExecutorImpl.getInstance();
		// Same header fields as the update check; the business list is attached through
		// setFAQInfoList instead of a business setter.
		FaqVersionRes req = new FaqVersionRes();
		req.setKeyVersion("01");
		req.setKeyIndex("01");
		req.setClientType("02");
		req.setClientVersion(CTWalletApplication.clientVersion);
		
		req.setMac("12345678");
		List<Object> businessList = new ArrayList<Object>();
		TransactionReq common = new TransactionReq();
		common.setTraceNo("00000000000000000000");
		// The context is used only to read the app version placed in the transaction.
		common.setAppVersion(AppUtils.getAppVersion(context));
		// OS type here is "1", while requestUpdateInfo sends "01"; each method keeps its own
		// value.
		common.setOsType("1");

		CarrierInfo carrier = new CarrierInfo();
		carrier.setImsi(CTWalletApplication.imsi);
		carrier.setSeid(CTWalletApplication.seId);

		DeviceInfo device = new DeviceInfo();
		device.setImei(CTWalletApplication.imei);
		device.setPhone(CTWalletApplication.deviceModel);

		// Order here is transaction, device, carrier.
		businessList.add(common);
		businessList.add(device);
		businessList.add(carrier);

		req.setFAQInfoList(businessList);
		// The reply is read as InformationUser, with FaqInfo as the second class.
		request.send(CTWalletApplication.url, req, InformationUser.class,
				FaqInfo.class);
		request.setListener(response);
	}

	/**
	 * 邀请码接口
	 * 
	 * @param response
	 */
	public void requestReferral(ResponseListener response,String invitationCode) {
		// Unlike most requests here, this header gets no client type or client version, only key
		// version, key index and MAC.
		BusinessListReq req = new BusinessListReq();
		req.setKeyVersion("01");
		req.setKeyIndex("01");
		req.setMac("12345678");

		List<Object> businessList = new ArrayList<Object>();
		TransactionReq common = new TransactionReq();
		common.setTraceNo("00000000000000000000");
		// The invitation code travels in the transaction object, not in a separate parameter
		// object.
		common.setReferralCode(invitationCode);
		common.setOsType("01");

		CarrierInfo carrier = new CarrierInfo();
		carrier.setImsi(CTWalletApplication.imsi);
		carrier.setSeid(CTWalletApplication.seId);

		DeviceInfo device = new DeviceInfo();
		device.setImei(CTWalletApplication.imei);
		device.setPhone(CTWalletApplication.deviceModel);

		businessList.add(common);
		businessList.add(carrier);
		businessList.add(device);
		req.setBuiness(businessList);

		RequestExecutor request = RequestExecutorImpl.getInstance();
		request.send(CTWalletApplication.url, req, RecommendedRes.class,
				Object.class);
		request.setListener(response);
	}

	/**
	 * 应用详情
	 * 
	 * @param response
	 */
	public void requestAppletInfo(ResponseListener response, String appAID,
			String appletVersion) {
		BusinessRequest291 req = new BusinessRequest291();
		req.setClientType("02");
		req.setClientVersion(CTWalletApplication.clientVersion);
		req.setKeyIndex("01");
		req.setKeyVersion("01");
		req.setMac("12345678");

		// Uses the common list and appends AppletVersionParam as its fourth entry;
		// requestAppletDetail sends the same AID and version inside the transaction object
		// instead.
		List<Object> businessList = buildCommonList();

		AppletVersionParam param = new AppletVersionParam();
		param.setAppAID(appAID);
		param.setAppletVersion(appletVersion);
		param.setOsType("1");

		businessList.add(param);

		req.setBusiness(businessList);
		RequestExecutor request = RequestExecutorImpl.getInstance();

		request.send(CTWalletApplication.url, req, AppletDetailRes.class,
				Object.class);
		request.setListener(response);
	}

	/**
	 * 应用列表
	 * 
	 * @param response
	 */
	public void requestAppList(ResponseListener response, String keyword,
			String pageNumber, String appType) {
		// The request body is identical to requestAppSearch's; only the request type differs,
		// BusinessType281Request here versus BusinessType60Request there.
		BusinessType281Request req = new BusinessType281Request();
		req.setClientType("02");
		req.setClientVersion(CTWalletApplication.clientVersion);
		req.setKeyIndex("01");
		req.setKeyVersion("01");
		req.setMac("12345678");

		List<Object> businessList = buildCommonList();

		AppletSearchParam param = new AppletSearchParam();
		param.setAppType(appType);
		// Channel type receives the same appType value as app type.
		param.setChannelType(appType);
		param.setKeyword(keyword);
		param.setListOrder("1");
		param.setOsType("1");
		// pageNumber is passed through unchanged as a string, while the page size is fixed at "10"
		// and list order at "1".
		param.setPageNumber(pageNumber);
		param.setPageSize("10");
		param.setAppVersion(CTWalletApplication.clientVersion);

		businessList.add(param);

		req.setBusiness(businessList);
		RequestExecutor request = RequestExecutorImpl.getInstance();

		// The reply is read as AppletSearchRes, with AppletSearchResInfo as the second class.
		request.send(CTWalletApplication.url, req, AppletSearchRes.class,
				AppletSearchResInfo.class);
		request.setListener(response);
	}

	public boolean isAvailable() {
		// Delegates to whatever executor getExecutor returns at the moment of the call.
		return getExecutor().isAvailable();
	}

	/**
	 * 执行任务的执行者
	 * 
	 * @return
	 */
	public RequestExecutor getExecutor() {
		// Fetches RequestExecutorImpl.getInstance() on every call rather than keeping a field.
		return RequestExecutorImpl.getInstance();
	}

	/**
	 * 业务添加
	 * 
	 * @param response
	 */
	public void requestServiceInfo(ResponseListener response) {
		// This header has no client type or version, and its MAC string is "04040404", unlike the
		// "12345678" used by most methods here.
		BusinessInfoRes req = new BusinessInfoRes();
		req.setKeyVersion("01");
		req.setKeyIndex("01");
		req.setMac("04040404");

		List<Object> businessList = new ArrayList<Object>();
		TransactionReq common = new TransactionReq();
		// The transaction carries only the fixed trace number; order is transaction, carrier,
		// device.
		common.setTraceNo("00000000000000000000");

		CarrierInfo carrier = new CarrierInfo();
		carrier.setImsi(CTWalletApplication.imsi);
		carrier.setSeid(CTWalletApplication.seId);

		DeviceInfo device = new DeviceInfo();
		device.setImei(CTWalletApplication.imei);
		device.setPhone(CTWalletApplication.deviceModel);

		businessList.add(common);
		businessList.add(carrier);
		businessList.add(device);
		req.setBuiness(businessList);

		RequestExecutor request = RequestExecutorImpl.getInstance();
		request.send(CTWalletApplication.url, req, ServiceInfoRes.class,
				Object.class);
		request.setListener(response);
	}

	/**
	 * 
	 * @param response
	 */
	public void requestHelpInfo(ResponseListener response, Context context) {
		RequestExecutor request = RequestExecutorImpl.getInstance();
		// Same shape as requestFaqInfo: a transaction with app version and OS type "1", then
		// device and carrier. The list is attached through setHelpInfoList; only the request and
		// reply classes differ.
		HelpInfoListRes req = new HelpInfoListRes();
		req.setKeyVersion("01");
		req.setKeyIndex("01");
		req.setClientType("02");
		req.setClientVersion(CTWalletApplication.clientVersion);
		req.setMac("12345678");
		List<Object> businessList = new ArrayList<Object>();
		TransactionReq common = new TransactionReq();
		common.setTraceNo("00000000000000000000");
		common.setAppVersion(AppUtils.getAppVersion(context));
		common.setOsType("1");

		CarrierInfo carrier = new CarrierInfo();
		carrier.setImsi(CTWalletApplication.imsi);
		carrier.setSeid(CTWalletApplication.seId);

		DeviceInfo device = new DeviceInfo();
		device.setImei(CTWalletApplication.imei);
		device.setPhone(CTWalletApplication.deviceModel);

		businessList.add(common);
		businessList.add(device);
		businessList.add(carrier);

		req.setHelpInfoList(businessList);
		// The reply is read as HelpUserRes, with HelpInfo2 as the second class.
		request.send(CTWalletApplication.url, req, HelpUserRes.class,
				HelpInfo2.class);
		request.setListener(response);

	}

	/**
	 * 
	 * @param response
	 * @param contact
	 * @param feedbackDes
	 */
	public void requestFeedback(ResponseListener response, String contact,
			String feedbackDes) {
		RequestExecutor request = RequestExecutorImpl.getInstance();
		GenericListRes req = new GenericListRes();
		req.setKeyVersion("01");
		req.setKeyIndex("01");
		req.setClientType("02");
		req.setClientVersion(CTWalletApplication.clientVersion);
		req.setMac("12345678");

		List<Object> businessList = new ArrayList<Object>();
		TransactionReq common = new TransactionReq();
		common.setTraceNo("00000000000000000000");
		common.setOsType("01");

		CarrierInfo carrier = new CarrierInfo();
		carrier.setImsi(CTWalletApplication.imsi);
		carrier.setSeid(CTWalletApplication.seId);

		DeviceInfo device = new DeviceInfo();
		device.setImei(CTWalletApplication.imei);
		device.setPhone(CTWalletApplication.deviceModel);

		// The feedback info becomes the fourth entry, after transaction, device and carrier.
		FeedbackInfo feebackInfo = new FeedbackInfo();
		feebackInfo.setContact(contact);
		String str = null;
		try {
			// The text is turned into its UTF-8 bytes and then into the text form of that byte
			// array, so "ab" becomes "[97, 98]". That bracketed list, not the raw bytes, is what
			// gets Base64 encoded.
			str = Arrays.toString(feedbackDes.getBytes("utf8"));
			LogUtil.logVerbose("str==" + str);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String ss = CryptoUtils.base64Encode(str);
		// Removes every newline from the encoded text so the field is a single line.
		ss = ss.replace("\n", "");
		// The decoded value is only logged; it does not feed the request.
		LogUtil.logVerbose("decode==" + CryptoUtils.base64Decode(ss));
		feebackInfo.setFeedbackDes(ss);

		businessList.add(common);
		businessList.add(device);
		businessList.add(carrier);
		businessList.add(feebackInfo);

		// The list is attached through setShits, and the reply is read as ClientVersionRes.
		req.setShits(businessList);
		request.send(CTWalletApplication.url, req, ClientVersionRes.class,
				Object.class);
		request.setListener(response);
	}

	/**
	 * 应用列表搜索
	 * 
	 * @param response
	 */
	public void requestAppSearch(ResponseListener response, String keyword,
			String pageNumber, String appType) {
		// Same search parameters as requestAppList (page size "10", list order "1", channel type
		// equal to appType); only the request type differs.
		BusinessType60Request req = new BusinessType60Request();
		req.setClientType("02");
		req.setClientVersion(CTWalletApplication.clientVersion);
		req.setKeyIndex("01");
		req.setKeyVersion("01");
		req.setMac("12345678");

		List<Object> businessList = buildCommonList();

		AppletSearchParam param = new AppletSearchParam();
		param.setAppType(appType);
		param.setChannelType(appType);
		param.setKeyword(keyword);
		param.setListOrder("1");
		param.setOsType("1");
		param.setPageNumber(pageNumber);
		param.setPageSize("10");
		param.setAppVersion(CTWalletApplication.clientVersion);

		businessList.add(param);

		req.setBusiness(businessList);
		RequestExecutor request = RequestExecutorImpl.getInstance();

		// The reply classes match requestAppList's, so a listener receives the same reply types
		// from both searches.
		request.send(CTWalletApplication.url, req, AppletSearchRes.class,
				AppletSearchResInfo.class);
		request.setListener(response);
	}

	/**
	 * 忘记密码重置密码的接口
	 * 
	 * @param response
	 */
	public void requestPasswordReset(ResponseListener response) {
		RequestExecutor request = RequestExecutorImpl.getInstance();
		// Reuses the BusinessInfoRes header type from requestServiceInfo, here with MAC
		// "12345678".
		BusinessInfoRes req = new BusinessInfoRes();
		req.setKeyVersion("01");
		req.setKeyIndex("01");
		req.setMac("12345678");

		List<Object> businessList = new ArrayList<Object>();
		TransactionReq common = new TransactionReq();
		common.setTraceNo("00000000000000000000");
		// The stored user password is sent as its SHA-1 digest computed by
		// CryptoUtils.digestString, rather than as the plain value.
		common.setPwd(CryptoUtils.digestString(CTWalletApplication.userPassword,
				"SHA-1"));

		CarrierInfo carrier = new CarrierInfo();
		carrier.setImsi(CTWalletApplication.imsi);
		carrier.setSeid(CTWalletApplication.seId);

		DeviceInfo device = new DeviceInfo();
		device.setImei(CTWalletApplication.imei);
		device.setPhone(CTWalletApplication.deviceModel);

		businessList.add(common);
		businessList.add(carrier);
		businessList.add(device);
		req.setBuiness(businessList);

		// The reply is read as UserLoginRes.
		request.send(CTWalletApplication.url, req, UserLoginRes.class,
				Object.class);
		request.setListener(response);
	}

	/**
	 * 应用详情
	 * 
	 * @param response
	 * @param AID
	 * @param version
	 */
	public void requestAppletDetail(ResponseListener response, String AID,
			String version) {
		BusinessTypeRequest291 req = new BusinessTypeRequest291();
		req.setClientType("02");
		req.setClientVersion(CTWalletApplication.clientVersion);
		req.setKeyIndex("01");
		req.setKeyVersion("01");
		// The MAC string "12121212" is shared with requestCardList and requestNoticeDetail.
		req.setMac("12121212");

		List<Object> businessList = new ArrayList<Object>();
		TransactionReq common = new TransactionReq();
		common.setTraceNo("00000000000000000000");
		common.setOsType("01");
		common.setCurrentVersion(CTWalletApplication.clientVersion);
		common.setSysversion(Build.VERSION.SDK);
		common.setPhone(Build.VERSION.RELEASE);
		// The AID and version go into the transaction here, which also carries OS type and system
		// info but no session id.
		common.setAppAID(AID);
		common.setAppletVersion(version);

		CarrierInfo carrier = new CarrierInfo();
		carrier.setImsi(CTWalletApplication.imsi);
		carrier.setSeid(CTWalletApplication.seId);

		DeviceInfo device = new DeviceInfo();
		device.setImei(CTWalletApplication.imei);
		device.setPhone(CTWalletApplication.deviceModel);

		// Order here is carrier, transaction, device, and the list is attached through
		// setBusinessType.
		businessList.add(carrier);
		businessList.add(common);
		businessList.add(device);

		RequestExecutor request = RequestExecutorImpl.getInstance();
		req.setBusinessType(businessList);
		request.send(CTWalletApplication.url, req, AppletDetailRes.class,
				Object.class);
		request.setListener(response);
	}

	/**
	 * 应用专区接口
	 * 
	 * @param response
	 */
	public void requestSessionList(ResponseListener response) {
		BusinessType30Request req = new BusinessType30Request();
		req.setClientType("02");
		req.setClientVersion(CTWalletApplication.clientVersion);
		req.setKeyIndex("01");
		req.setKeyVersion("01");
		req.setMac("12345678");

		// Sends only the common list with no parameter object; the reply is read as
		// AppletTypeListRes with TypeInfo as the second class.
		req.setBusiness(buildCommonList());

		RequestExecutor request = RequestExecutorImpl.getInstance();
		request.send(CTWalletApplication.url, req, AppletTypeListRes.class,
				TypeInfo.class);
		request.setListener(response);
	}

	/**
	 * 是否有应用
	 * 
	 * @param response
	 * @param requestAppAid
	 * @param requestAppletVersion
	 */
	public void requestAppletState(ResponseListener response,
			String requestAppAid, String requestAppletVersion) {
		BusinessRes req = new BusinessRes();
		req.setClientType("02");
		req.setClientVersion(CTWalletApplication.clientVersion);
		req.setKeyIndex("01");
		req.setKeyVersion("01");
		req.setMac("12345678");

		CarrierInfo carrier = new CarrierInfo();
		carrier.setImsi(CTWalletApplication.imsi);
		carrier.setSeid(CTWalletApplication.seId);

		DeviceInfo device = new DeviceInfo();
		device.setImei(CTWalletApplication.imei);
		device.setPhone(CTWalletApplication.deviceModel);

		TransactionReq common = new TransactionReq();
		common.setTraceNo("00000000000000000000");
		// The session id, AID and applet version all travel in the transaction object, which is
		// listed first, before device and carrier.
		common.setSessionID(CTWalletApplication.sessionId);
		common.setAppAID(requestAppAid);
		common.setAppletVersion(requestAppletVersion);

		List<Object> businessList = new ArrayList<Object>();
		businessList.add(common);
		businessList.add(device);
		businessList.add(carrier);

		req.setBusiness(businessList);

		RequestExecutor request = RequestExecutorImpl.getInstance();
		// The reply is read only as BaseBeanRes, with Object as the failure class.
		request.send(CTWalletApplication.url, req, BaseBeanRes.class,
				Object.class);
		request.setListener(response);
	}

	/**
	 * 应用专区中的公告
	 * 
	 * @param response
	 */
	public void requestNoticeList(ResponseListener response) {
		BusinessListRes req = new BusinessListRes();
		req.setClientType("02");
		req.setClientVersion(CTWalletApplication.clientVersion);
		req.setKeyIndex("01");
		req.setKeyVersion("01");
		req.setMac("12345678");

		List<Object> businessList = buildCommonList();

		// Notice type "01" and OS type "1" go in a separate NoticeTypeParam appended after the
		// common list.
		NoticeTypeParam noticeType = new NoticeTypeParam();
		noticeType.setNoticeType("01");
		noticeType.setOsType("1");

		businessList.add(noticeType);

		req.setBuiness(businessList);

		RequestExecutor request = RequestExecutorImpl.getInstance();
		// The reply is read as AppletInfoListRes, with AppInfo as the second class.
		request.send(CTWalletApplication.url, req, AppletInfoListRes.class,
				AppInfo.class);
		request.setListener(response);
	}

	/**
	 * 卡管理
	 * 
	 * @param response
	 */
	public void requestCardList(ResponseListener response) {
		RequestExecutor request = RequestExecutorImpl.getInstance();
		BusinessTypeRequest312 req = new BusinessTypeRequest312();
		req.setClientType("02");
		req.setClientVersion(CTWalletApplication.clientVersion);
		req.setKeyIndex("01");
		req.setKeyVersion("01");
		req.setMac("12121212");

		List<Object> businessList = new ArrayList<Object>();
		TransactionReq common = new TransactionReq();
		common.setTraceNo("00000000000000000000");
		common.setOsType("01");
		common.setCurrentVersion(CTWalletApplication.clientVersion);
		common.setSysversion(Build.VERSION.SDK);
		common.setPhone(Build.VERSION.RELEASE);
		// This transaction carries the session id along with OS type, current version and system
		// info.
		common.setSessionID(CTWalletApplication.sessionId);

		CarrierInfo carrier = new CarrierInfo();
		carrier.setImsi(CTWalletApplication.imsi);
		carrier.setSeid(CTWalletApplication.seId);

		DeviceInfo device = new DeviceInfo();
		device.setImei(CTWalletApplication.imei);
		device.setPhone(CTWalletApplication.deviceModel);

		businessList.add(carrier);
		businessList.add(common);
		businessList.add(device);

		req.setBusinessType(businessList);
		// This is the only method here that uses sendWithFailures, passing two classes,
		// AppletDownloadedInfo then ChannelInfo, in place of a single failure class.
		List<Class<?>> failClasses = new ArrayList<Class<?>>();
		failClasses.add(AppletDownloadedInfo.class);
		failClasses.add(ChannelInfo.class);
		request.sendWithFailures(CTWalletApplication.url, req,
				AppletDownloadedRes.class, failClasses);
		request.setListener(response);
	}

	/**
	 * 消息列表
	 * 
	 * @param response
	 */
	public void requestNoticeDetail(ResponseListener response) {
		RequestExecutor request = RequestExecutorImpl.getInstance();
		BusinessTypeRes req = new BusinessTypeRes();
		req.setClientType("02");
		req.setClientVersion(CTWalletApplication.clientVersion);
		req.setKeyIndex("01");
		req.setKeyVersion("01");
		req.setMac("12121212");

		List<Object> businessList = new ArrayList<Object>();
		TransactionReq common = new TransactionReq();
		common.setTraceNo("00000000000000000000");
		common.setOsType("01");
		common.setCurrentVersion(CTWalletApplication.clientVersion);
		common.setSysversion(Build.VERSION.SDK);
		common.setPhone(Build.VERSION.RELEASE);
		// Notice type "01" is set on the transaction itself, whereas requestNoticeList carries it
		// in a NoticeTypeParam.
		common.setNoticeType("01");
		common.setSessionID(CTWalletApplication.sessionId);

		CarrierInfo carrier = new CarrierInfo();
		carrier.setImsi(CTWalletApplication.imsi);
		carrier.setSeid(CTWalletApplication.seId);

		DeviceInfo device = new DeviceInfo();
		device.setImei(CTWalletApplication.imei);
		device.setPhone(CTWalletApplication.deviceModel);

		businessList.add(carrier);
		businessList.add(common);
		businessList.add(device);

		req.setBusinessType(businessList);

		// The reply is read as NoticeRes, with NoticeInfo as the second class.
		request.send(CTWalletApplication.url, req, NoticeRes.class,
				NoticeInfo.class);
		request.setListener(response);
	}
}
