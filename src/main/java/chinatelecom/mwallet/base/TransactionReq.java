/*
 * Collects the parameters of a transaction call as properties whose getters carry @ResponseField
 * keys, while the setters carry none. It does not extend BaseBeanReq, so none of that class's
 * defaults apply. Most getters return their field unchanged, but getSessionID reads shared
 * application state and getTaskIndex converts a short to text, so those two do not simply echo
 * their setters. Several keys differ from the property names, for example "HASH" for hash and
 * "password" for pwd.
 */
package chinatelecom.mwallet.base;

import chinatelecom.mwallet.CTWalletApplication;
import chinatelecom.mwallet.annotation.ResponseField;
import chinatelecom.mwallet.util.CryptoUtils;

/**
 * 交易入参
 * 
 */
public class TransactionReq {

	/**
	 * ICCID, PackageID, Phone and Sysversion begin with a capital letter, and their setters assign
	 * without this. because the lower-case parameter names do not shadow them.
	 */
	private String ICCID;
	private String PackageID;
	private String Phone;
	private String Sysversion;
	/**
	 * A primitive short, so it reads 0 until setTaskIndex is called and can never be null.
	 */
	private short TaskIndex;
	private String hash;
	private String pwd;
	/**
	 * sessionID, written by setSessionID, and sessionId, written by setSessionId, are two separate
	 * fields that differ only in case.
	 */
	private String sessionID;
	private String traceNo;
	private String noticeType;
	private String referralCode;
	
	private String osType;
	private String appVersion;
	private String appAID;
	private String sessionId;
	private String operType;
	private String currentVersion;
	private String applyData;
	private String appletVersion;
	
	//交易参数
	private String transactionType;
	private String transactionData;
	private String transactionFlow;

	@ResponseField(key = "appAID")
	public String getAppAID() {
		return appAID;
	}

	@ResponseField(key = "appVersion")
	public String getAppVersion() {
		return appVersion;
	}

	@ResponseField(key = "appletVersion")
	public String getAppletVersion() {
		return appletVersion;
	}

	@ResponseField(key = "applyData")
	public String getApplyData() {
		return applyData;
	}

	@ResponseField(key = "currentVersion")
	public String getCurrentVersion() {
		return currentVersion;
	}

	@ResponseField(key = "HASH")
	public String getHash() {
		return hash;
	}

	@ResponseField(key = "ICCID")
	public String getICCID() {
		return ICCID;
	}

	@ResponseField(key = "noticeType")
	public String getNoticeType() {
		return noticeType;
	}

	@ResponseField(key = "operType")
	public String getOperType() {
		return operType;
	}

	@ResponseField(key = "osType")
	public String getOsType() {
		return osType;
	}

	@ResponseField(key = "PackageID")
	public String getPackageID() {
		return PackageID;
	}

	@ResponseField(key = "Phone")
	public String getPhone() {
		return Phone;
	}

	@ResponseField(key = "password")
	public String getPwd() {
		return pwd;
	}

	@ResponseField(key = "referralCode")
	public String getReferralCode() {
		return referralCode;
	}

	@ResponseField(key = "sessionID")
	public String getSessionID() {
		// Reads the static CTWalletApplication.sessionId on each call rather than a field of this
		// object.
		return CTWalletApplication.sessionId;
	}

	@ResponseField(key = "appAID")
	public String getSessionId() {
		return sessionId;
	}

	@ResponseField(key = "Sysversion")
	public String getSysversion() {
		return Sysversion;
	}

	@ResponseField(key = "TaskIndex")
	public String getTaskIndex() {
		// Short.valueOf boxes the field before it reaches CryptoUtils.shortToBcd, and the
		// resulting bytes pass through bytesToHex. So this getter yields a String while
		// setTaskIndex takes a short.
		return CryptoUtils.bytesToHex(CryptoUtils.shortToBcd(Short.valueOf(TaskIndex)));
	}

	@ResponseField(key = "traceNo")
	public String getTraceNo() {
		return traceNo;
	}

	@ResponseField(key = "transactionData")
	public String getTransactionData() {
		return transactionData;
	}

	@ResponseField(key = "transactionFlow")
	public String getTransactionFlow() {
		return transactionFlow;
	}

	@ResponseField(key = "transactionType")
	public String getTransactionType() {
		return transactionType;
	}

	public void setAppAID(String appAID) {
		this.appAID = appAID;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public void setAppletVersion(String appletVersion) {
		this.appletVersion = appletVersion;
	}

	public void setApplyData(String applyData) {
		this.applyData = applyData;
	}

	public void setCurrentVersion(String currentVersion) {
		this.currentVersion = currentVersion;
	}

	public void setHash(String hash) {
		this.hash = hash;
	}

	public void setICCID(String iCCID) {
		ICCID = iCCID;
	}

	public void setNoticeType(String noticeType) {
		this.noticeType = noticeType;
	}

	public void setOperType(String operType) {
		this.operType = operType;
	}

	public void setOsType(String osType) {
		this.osType = osType;
	}

	public void setPackageID(String packageID) {
		PackageID = packageID;
	}

	public void setPhone(String phone) {
		Phone = phone;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public void setReferralCode(String referralCode) {
		this.referralCode = referralCode;
	}

	public void setSessionID(String sessionID) {
		this.sessionID = sessionID;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public void setSysversion(String sysversion) {
		Sysversion = sysversion;
	}

	/**
	 * Stores the raw short without a range check. Conversion to text happens only when
	 * getTaskIndex is read.
	 */
	public void setTaskIndex(short taskIndex) {
		TaskIndex = taskIndex;
	}

	public void setTraceNo(String traceNo) {
		this.traceNo = traceNo;
	}

	public void setTransactionData(String transactionData) {
		this.transactionData = transactionData;
	}

	public void setTransactionFlow(String transactionFlow) {
		this.transactionFlow = transactionFlow;
	}

	public void setTransactionType(String transactionType) {
		this.transactionType = transactionType;
	}

}
