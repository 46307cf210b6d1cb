/*
 * A bound service that turns wallet requests into calls to the wallet server through
 * RequestClient, returning plain strings to the binder stub made in onBind. Each request method
 * builds a fresh request object from device, carrier and session values read from static
 * CTWalletApplication fields at call time. When the server answers with one of three session error
 * codes, the method calls refreshSession and resends the request once. refreshSession logs in
 * again and, on success, writes a new CTWalletApplication.sessionId. A null response becomes a
 * null result in every method except getUserPhone, which returns an empty string.
 */
package chinatelecom.mwallet.appservice;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Xml;

import chinatelecom.mwallet.CTWalletApplication;
import chinatelecom.mwallet.apdu.AppletSession;
import chinatelecom.mwallet.applet2.AppletApplyRes;
import chinatelecom.mwallet.applet2.AppletTransRes;
import chinatelecom.mwallet.applet2.BusinessInfoRes;
import chinatelecom.mwallet.applet2.BusinessType34Request;
import chinatelecom.mwallet.applet2.BusinessType35Request;
import chinatelecom.mwallet.applet2.BusinessType61Request;
import chinatelecom.mwallet.applet2.BusinessTypeListRes;
import chinatelecom.mwallet.applet2.MsdnResultInfo;
import chinatelecom.mwallet.applet2.MsdnResultRes;
import chinatelecom.mwallet.applet2.SessionBusinessRes;
import chinatelecom.mwallet.applet2.TransactionRes;
import chinatelecom.mwallet.applet2.UserDataRes;
import chinatelecom.mwallet.applet2.UserLoginRes;
import chinatelecom.mwallet.base.BaseBeanRes;
import chinatelecom.mwallet.base.TransactionReq;
import chinatelecom.mwallet.http.RequestClient;
import chinatelecom.mwallet.util.CryptoUtils;
import chinatelecom.mwallet.util.LogUtil;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlSerializer;

@SuppressLint("NewApi")
public class CTWalletService extends Service {
	
	SeServiceHandler sessionState;
	ServiceTask serviceTask;
	/** The client's WalletNotify from registerResultNotify; sessions report to it. */
	WalletNotify helper;

	@Override
	public IBinder onBind(Intent intent) {		
		LogUtil.logVerbose("CTWalletService-onBind()");
		// Each bind gets its own WalletServiceStub, given this service.
		WalletServiceStub result = new WalletServiceStub(this);
		return result;
	}
	

	/**
	 * Asks the server for the subscriber's phone number. Returns null when no response arrives,
	 * otherwise the number, or an empty string when the response has none. After a session error
	 * only the resent response's number is used, and its own error code is not checked.
	 */
	final String queryPhoneNumber(){
		
		List<Object> listBusiness = new ArrayList<Object>();
		chinatelecom.mwallet.base.CarrierInfo carrier = new chinatelecom.mwallet.base.CarrierInfo();
		carrier.setImsi(CTWalletApplication.imsi);		
		carrier.setSeid(CTWalletApplication.seId);
		
		chinatelecom.mwallet.base.DeviceInfo device = new chinatelecom.mwallet.base.DeviceInfo();
		device.setImei(CTWalletApplication.imei);
		device.setPhone(CTWalletApplication.deviceModel);
		
		chinatelecom.mwallet.base.TransactionReq tran = new chinatelecom.mwallet.base.TransactionReq();
		// Every request here uses the same fixed trace number and fixed key version, key index and
		// client type values.
		tran.setTraceNo("00000000000000000000");		
		tran.setSessionId(CTWalletApplication.sessionId);
		
		listBusiness.add(tran);
		listBusiness.add(device);
		listBusiness.add(carrier);
		
		SessionBusinessRes businessTypeRequest = new SessionBusinessRes();
		businessTypeRequest.setKeyVersion("01");
		businessTypeRequest.setKeyIndex("01");
		businessTypeRequest.setClientType("02");
		businessTypeRequest.setClientVersion(CTWalletApplication.clientVersion);
		businessTypeRequest.setBusinessType(listBusiness);		

		RequestClient reqClient = new RequestClient(CTWalletApplication.url);
		// sendRequest parses the reply into the class given as its second argument; a null here
		// means no usable reply.
		TransactionRes transRes = reqClient.sendRequest(businessTypeRequest, TransactionRes.class, Object.class);
		String error = transRes == null ? null : transRes.getOperationResult();
		// session expired or invalid: log in again and retry once
		if (error!=null&&
				( "1054014".equals(error)
				||"1054011".equals(error)						
				||"1054016".equals(error)								
				)) {
			// refreshSession's return value is ignored; the same request object is sent again
			// whatever the login outcome.
			refreshSession();
			transRes = reqClient.sendRequest(businessTypeRequest,TransactionRes.class, Object.class);
		}
		String phoneNumber = null;
		if(transRes!=null){
			phoneNumber = transRes.getPhoneNumber();
			// An empty string here means the server answered but gave no number, distinct from the
			// null of no answer.
			phoneNumber = phoneNumber==null?"":phoneNumber;			
		}
		return phoneNumber;
	}
		
	/**
	 * Sends a BusinessType34Request transaction for the session's applet id, with getAppSecret's
	 * value in the applet version field. Returns the server's status and returned data as JSON
	 * when returnMode is 0, or as XML for any other value. Returns null if either send yields
	 * nothing or XML writing fails.
	 */
	final String sendTransaction(AppletSession session,String transactionType,String transactionFlow,String transactionData,int returnMode){
		BusinessType34Request businessTypeRequest = new BusinessType34Request();
		businessTypeRequest.setClientType("02");
		businessTypeRequest.setClientVersion(CTWalletApplication.clientVersion);
		businessTypeRequest.setKeyIndex("01");
		businessTypeRequest.setKeyVersion("01");
		businessTypeRequest.setMac("12345678");
		List<Object> listBusiness = new ArrayList<Object>();
		
		chinatelecom.mwallet.base.CarrierInfo carrier = new chinatelecom.mwallet.base.CarrierInfo();
		carrier.setImsi(CTWalletApplication.imsi);
		carrier.setSeid(CTWalletApplication.seId);
		
		chinatelecom.mwallet.base.DeviceInfo device = new chinatelecom.mwallet.base.DeviceInfo();
		device.setImei(CTWalletApplication.imei);
		device.setPhone(CTWalletApplication.deviceModel);
		chinatelecom.mwallet.base.TransactionReq tran = new chinatelecom.mwallet.base.TransactionReq();
		tran.setTraceNo("00000000000000000000");
		tran.setOsType("01");
		tran.setSessionID(CTWalletApplication.sessionId);
		tran.setTransactionData(transactionData);
		tran.setTransactionFlow(transactionFlow);
		tran.setTransactionType(transactionType);
		tran.setAppAID(session.getAppId());
		tran.setAppletVersion(session.getAppSecret());
		listBusiness.add(device);
		listBusiness.add(tran);
		listBusiness.add(carrier);
		businessTypeRequest.setBusiness(listBusiness);
		RequestClient reqClient = new RequestClient(CTWalletApplication.url);
		AppletTransRes transRes = reqClient.sendRequest(businessTypeRequest, AppletTransRes.class, Object.class);
		if(transRes!=null){
			LogUtil.logVerbose("sendTransRequest="+transRes.toString());
			
			String error = transRes.getOperationResult();
			// Unlike queryPhoneNumber, the check runs only on a non-null first response, and a
			// null resend returns null at once.
			if (error != null&&
					("1054014".equals(error)
					||"1054011".equals(error)
					|| "1054016".equals(error)
					)) {
				refreshSession();
				transRes = reqClient.sendRequest(businessTypeRequest,AppletTransRes.class, Object.class);
				if (transRes == null) {
					return null;
				}
			}
			
			// Absent status or data become empty strings so the JSON and XML carry both fields.
			String status = transRes.getStatus() ==null?"":transRes.getStatus();
			String transactionWData = transRes.getTransactionWData()==null?"":transRes.getTransactionWData();

			if(returnMode == 0){
				// For example, status "00" with no data gives
				// {"oprResultStatus":"00","oprTransactionWData":""}.
				JSONObject jsonObj = new JSONObject();
				try {
					jsonObj.put("oprResultStatus", status);
					jsonObj.put("oprTransactionWData", transactionWData);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return jsonObj.toString();
			}else{
			// Any non-zero returnMode takes this path: an XML declaration followed by
			// oprResultStatus and oprTransactionWData elements, each holding its value as text.
			XmlSerializer serializer = Xml.newSerializer();
			StringWriter writer = new StringWriter();
			try {
				serializer.setOutput(writer);		
				serializer.startDocument("UTF-8", true);
				
				serializer.startTag("", "oprResultStatus");
				serializer.text(status);
				serializer.endTag("", "oprResultStatus");				
				
				serializer.startTag("", "oprTransactionWData");
				serializer.text(transactionWData);
				serializer.endTag("", "oprTransactionWData");		
				serializer.endDocument();
				
				return writer.toString();
			} catch (IllegalArgumentException e) {
				// Serializer failures are only printed; control falls through to the null return
				// below.
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			}
		}
		System.out.println("return is null");
		return null;
	}


	/**
	 * Sends a BusinessType35Request with the given operation type and apply data for the session's
	 * applet. Returns status, description, response data and result as JSON when returnMode is 0,
	 * or as XML for other values. Returns null on no response, a null resend, or an IOException
	 * while writing XML.
	 */
	final String sendApply(String operType,AppletSession session,String applyData,int returnMode){
		BusinessType35Request businessTypeRequest = new BusinessType35Request();
		businessTypeRequest.setClientType("02");
		businessTypeRequest.setClientVersion(CTWalletApplication.clientVersion);
		businessTypeRequest.setKeyIndex("01");
		businessTypeRequest.setKeyVersion("01");
		
		businessTypeRequest.setMac("12345678");				
		TransactionReq tran = new TransactionReq();
		tran.setTraceNo("00000000000000000000");
		tran.setAppAID(session.getAppId());
		tran.setAppletVersion(session.getAppSecret());
		tran.setOsType("01");
		tran.setSessionID(CTWalletApplication.sessionId);
		tran.setOperType(operType);		
		
		tran.setApplyData(applyData);

		List<Object> listBusiness = new ArrayList<Object>();
		chinatelecom.mwallet.base.CarrierInfo carrier = new chinatelecom.mwallet.base.CarrierInfo();
		carrier.setImsi(CTWalletApplication.imsi);
		carrier.setSeid(CTWalletApplication.seId);
		chinatelecom.mwallet.base.DeviceInfo device = new chinatelecom.mwallet.base.DeviceInfo();
		device.setImei(CTWalletApplication.imei);
		device.setPhone(CTWalletApplication.deviceModel);
		// Here the business list is ordered carrier, transaction, device, unlike the other
		// requests in this class.
		listBusiness.add(carrier);
		listBusiness.add(tran);
		listBusiness.add(device);
		businessTypeRequest.setBuiness(listBusiness);
		RequestClient reqClient = new RequestClient(CTWalletApplication.url);
		AppletApplyRes applyRes = reqClient.sendRequest(businessTypeRequest, AppletApplyRes.class, Object.class);
		if(applyRes!=null){
			String error = applyRes.getOperationResult();
			if (error != null&&
					("1054014".equals(error)
					|| "1054011".equals(error)
					|| "1054016".equals(error)
					)) {
				refreshSession();
				applyRes = reqClient.sendRequest(businessTypeRequest,AppletApplyRes.class, Object.class);
				if (applyRes == null) {
					return null;
				}
			}		
			
			// Each missing field becomes an empty string, so both output forms hold all four
			// entries.
			String status = applyRes.getStatus() ==null?"":applyRes.getStatus();
			String desc = applyRes.getDesc()==null?"":applyRes.getDesc();
			String resData = applyRes.getResponseData()==null?"":applyRes.getResponseData();
			String result = applyRes.getResult()==null?"":applyRes.getResult();
			if(returnMode == 0){
				JSONObject jsonObj = new JSONObject();
				try {
					jsonObj.put("oprResultStatus", status);
					jsonObj.put("oprResultDes", desc);
					jsonObj.put("oprResultData", resData);
					jsonObj.put("oprResult", result);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return jsonObj.toString();
			}else{
			XmlSerializer serializer = Xml.newSerializer();
			StringWriter writer = new StringWriter();
			try {
				serializer.setOutput(writer);		
				serializer.startDocument("UTF-8", true);
				
				serializer.startTag("", "oprResultStatus");
				serializer.text(status);
				serializer.endTag("", "oprResultStatus");

				serializer.startTag("", "oprResultDes");
				serializer.text(desc);
				serializer.endTag("", "oprResultDes");				
				
				serializer.startTag("", "oprResultData");
				serializer.text(resData);
				serializer.endTag("", "oprResultData");		
				
				serializer.startTag("", "oprResult");
				serializer.text(result);
				serializer.endTag("", "oprResult");
				
				serializer.endDocument();
				
				return writer.toString();
			} catch (IOException e) {
				e.printStackTrace();
			}
			}
		}

		return null;
	}   

	/**
	 * Sends a BusinessType61Request carrying the hash and package id and returns the server's
	 * operation result code itself. That is the code, an empty string when the response has none,
	 * or null when no response arrives. After a session error, the resent response's code replaces
	 * the first one.
	 */
	final String authUnion(String hash, String packageID) {
		LogUtil.logVerbose("authUnion--------");
		LogUtil.logVerbose("auth---hash1-----"+hash);
		LogUtil.logVerbose("auth---pacAID-----"+packageID);
		List<Object> listBusiness = new ArrayList<Object>();
		chinatelecom.mwallet.base.CarrierInfo carrier = new chinatelecom.mwallet.base.CarrierInfo();
		carrier.setImsi(CTWalletApplication.imsi);
		carrier.setSeid(CTWalletApplication.seId);

		chinatelecom.mwallet.base.DeviceInfo device = new chinatelecom.mwallet.base.DeviceInfo();
		device.setImei(CTWalletApplication.imei);
		device.setPhone(CTWalletApplication.deviceModel);

		chinatelecom.mwallet.base.TransactionReq tran = new chinatelecom.mwallet.base.TransactionReq();
		tran.setTraceNo("00000000000000000000");
		tran.setSessionID(CTWalletApplication.sessionId);
		tran.setHash(hash);
		tran.setPackageID(packageID);

		listBusiness.add(tran);
		listBusiness.add(device);
		listBusiness.add(carrier);

		BusinessType61Request businessTypeRequest = new BusinessType61Request();
		businessTypeRequest.setKeyVersion("01");
		businessTypeRequest.setKeyIndex("01");
		businessTypeRequest.setClientType("02");
		businessTypeRequest.setClientVersion(CTWalletApplication.clientVersion);
		businessTypeRequest.setBusiness(listBusiness);

		RequestClient reqClient = new RequestClient(
				CTWalletApplication.url);
		BaseBeanRes transRes = reqClient.sendRequest(
				businessTypeRequest, BaseBeanRes.class, Object.class);
		String result = null;
		if (transRes != null) {
			String error = transRes.getOperationResult();
			if (error != null&&
					("1054014".equals(error)
					|| "1054011".equals(error)
					|| "1054016".equals(error))) {
				refreshSession();
				transRes = reqClient.sendRequest(businessTypeRequest,
						BaseBeanRes.class, Object.class);
				// A null resend makes the whole call return null, even though the first reply had
				// arrived.
				if (transRes == null) {
					return null;
				}
				error = transRes.getOperationResult();
			}
			// For example, a reply whose operation result is "0" returns "0"; callers must
			// interpret the code.
			result = (error == null ? "" : error);
		}
		return result;
	}

	/**
	 * Looks up a user's MSDN by userType, userData and spId through a UserDataRes request. Returns
	 * the MSDN, an empty string if the reply lacks one, or null when no reply arrives.
	 */
	final String queryUserMsdn(String userType,String userData,String spId) {
		List<Object> listBusiness = new ArrayList<Object>();
		chinatelecom.mwallet.base.CarrierInfo carrier = new chinatelecom.mwallet.base.CarrierInfo();
		carrier.setImsi(CTWalletApplication.imsi);
		carrier.setSeid(CTWalletApplication.seId);
		
		chinatelecom.mwallet.base.DeviceInfo device = new chinatelecom.mwallet.base.DeviceInfo();
		device.setImei(CTWalletApplication.imei);
		device.setPhone(CTWalletApplication.deviceModel);
		
		chinatelecom.mwallet.base.TransactionReq tran = new chinatelecom.mwallet.base.TransactionReq();
		tran.setTraceNo("00000000000000000000");
		tran.setSessionID(CTWalletApplication.sessionId);
		
		listBusiness.add(tran);
		listBusiness.add(device);
		listBusiness.add(carrier);
		
		UserDataRes businessTypeRequest = new UserDataRes();
		businessTypeRequest.setKeyVersion("01");
		businessTypeRequest.setKeyIndex("01");
		businessTypeRequest.setClientType("02");
		businessTypeRequest.setClientVersion(CTWalletApplication.clientVersion);
		businessTypeRequest.setUserType(userType);
		businessTypeRequest.setSpId(spId);
		businessTypeRequest.setUserData(userData);
		businessTypeRequest.setBusinessType(listBusiness);
		RequestClient reqClient = new RequestClient(CTWalletApplication.url);
		MsdnResultRes transRes = reqClient.sendRequest(businessTypeRequest,MsdnResultRes.class, Object.class);
		// Prints the first reply's MSDN, or null, to standard output before any retry.
		System.out.println("----------------------"+(transRes == null ? null : transRes.getUserMsdn()));
		String error = transRes == null ? null : transRes.getOperationResult();
		if (error != null&&
				( "1054014".equals(error)
				||"1054011".equals(error)						
				||"1054016".equals(error)								
				)) {
			refreshSession();
			// As in queryPhoneNumber, the resent reply is used without rechecking its error code.
			transRes = reqClient.sendRequest(businessTypeRequest,MsdnResultRes.class, Object.class);
		}		
		String userMsdn = null;
		if(transRes!=null){
			
			userMsdn = transRes.getUserMsdn();
			userMsdn = userMsdn==null?"":userMsdn;	
		}
		return userMsdn;
	}
	
	/**
	 * Logs in again with the stored password and device and carrier details. On success it stores
	 * the returned session id in CTWalletApplication.sessionId, which every request method here
	 * reads when building its transaction. Returns the login reply, successful or not, or null
	 * when none arrives.
	 */
	final UserLoginRes refreshSession() {
		BusinessInfoRes businessInfoRes = new BusinessInfoRes();
		businessInfoRes.setKeyVersion("01");
		businessInfoRes.setKeyIndex("01");
		businessInfoRes.setMac("12345678");
		
		List<Object> listBusiness = new ArrayList<Object>();
		TransactionReq tran = new TransactionReq();
		tran.setTraceNo("00000000000000000000");
		// The password field carries CryptoUtils.digestString's SHA-1 output of
		// CTWalletApplication.userPassword.
		tran.setPwd(CryptoUtils.digestString(CTWalletApplication.userPassword, "SHA-1"));
		
		chinatelecom.mwallet.base.CarrierInfo carrierInfo = new chinatelecom.mwallet.base.CarrierInfo();
		carrierInfo.setImsi(CTWalletApplication.imsi);
		carrierInfo.setSeid(CTWalletApplication.seId);
		
		chinatelecom.mwallet.base.DeviceInfo device = new chinatelecom.mwallet.base.DeviceInfo();
		device.setImei(CTWalletApplication.imei);
		device.setPhone(CTWalletApplication.deviceModel);
		listBusiness.add(tran);
		listBusiness.add(carrierInfo);
		listBusiness.add(device);
		
		businessInfoRes.setBuiness(listBusiness);
		// The login request carries no session id; it is what produces one.
		RequestClient reqClient = new RequestClient(CTWalletApplication.url);
		UserLoginRes loginRes = reqClient.sendRequest(businessInfoRes,
				UserLoginRes.class, Object.class);

		if (loginRes != null) {
			String errCode = loginRes.getOperationResult();
			// Only the first of the three session codes triggers one resend of the login; the
			// other two fall through to the success check.
			if ("1054014".equals(errCode)) {
					loginRes = reqClient.sendRequest(businessInfoRes,
							UserLoginRes.class, Object.class);
					if (loginRes == null) {
						return null;
					}
			}			
			// Success means the code parses to integer zero, so "0" and "0000" both count; any
			// other number leaves the session id unchanged.
			if (loginRes.getOperationResult() != null
					&& Integer.valueOf(loginRes.getOperationResult()) == 0) {
				CTWalletApplication.sessionId = loginRes.getSessionID();
				LogUtil.logError("new sessionId");
			}
		}
		return loginRes;
	}

	/**
	 * Fetches the user's phone number for a package id and hash, sending operation type "01" and
	 * the ICCID. Unlike the other methods, success is the status "01". No reply gives an empty
	 * string. Any other status, or a failed resend after a session refresh, gives a fixed failure
	 * message instead of a number.
	 */
	final String getUserPhone(String packageID, String hash) {

		List<Object> listBusiness = new ArrayList<Object>();
		chinatelecom.mwallet.base.CarrierInfo carrier = new chinatelecom.mwallet.base.CarrierInfo();
		carrier.setImsi(CTWalletApplication.imsi);
		carrier.setSeid(CTWalletApplication.seId);

		chinatelecom.mwallet.base.DeviceInfo device = new chinatelecom.mwallet.base.DeviceInfo();
		device.setImei(CTWalletApplication.imei);
		device.setPhone(CTWalletApplication.deviceModel);

		chinatelecom.mwallet.base.TransactionReq tran = new chinatelecom.mwallet.base.TransactionReq();
		tran.setTraceNo("00000000000000000000");
		tran.setSessionID(CTWalletApplication.sessionId);
		tran.setPackageID(packageID);
		tran.setOperType("01");
		tran.setHash(hash);
		tran.setICCID(CTWalletApplication.iccid);
		
		listBusiness.add(tran);
		listBusiness.add(device);
		listBusiness.add(carrier);				

		BusinessTypeListRes businessTypeRequest = new BusinessTypeListRes();
		businessTypeRequest.setKeyVersion("01");
		businessTypeRequest.setKeyIndex("01");
		businessTypeRequest.setClientType("02");
		businessTypeRequest.setClientVersion(CTWalletApplication.clientVersion);
		businessTypeRequest.setBusinessType(listBusiness);

		RequestClient reqClient = new RequestClient(
				CTWalletApplication.url);
		MsdnResultInfo userPhoneRes = reqClient.sendRequest(
				businessTypeRequest, MsdnResultInfo.class, Object.class);
		LogUtil.logVerbose("GetUserPhone--res-->"+userPhoneRes);
		// Starts empty so a null reply returns "" rather than null.
		String userPhone = "";
		if (userPhoneRes != null) {
			String status = userPhoneRes.getOperationResult();
			if ("01".equals(status)) {
				userPhone = userPhoneRes.getUserMsdn();
				userPhone = userPhone == null ? "" : userPhone;
			}else if("1054014".equals(status)
							|| "1054011".equals(status)
							|| "1054016".equals(status)){
					refreshSession();
					userPhoneRes = reqClient.sendRequest(businessTypeRequest, MsdnResultInfo.class, Object.class);
					// The resend is judged the same way: a non-null reply with status "01" gives
					// the number, anything else the failure message.
					if(userPhoneRes != null && "01".equals(userPhoneRes.getOperationResult())){
						userPhone = userPhoneRes.getUserMsdn();
						userPhone = userPhone == null ? "" : userPhone;	
					}else
						userPhone = "验证失败";
			}else
				userPhone ="验证失败";
		}
		
		return userPhone;
	}

}
