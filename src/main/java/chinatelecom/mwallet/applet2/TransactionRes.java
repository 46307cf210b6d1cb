/*
 * Holds a transaction response: resultDes, operationResult, finishFlag, businessType, keyVersion,
 * keyIndex, mac, clientType, traceNo and phoneNumber. Every setter names its response key. The
 * overridden base getters and setters use this class's own fields, so a value stored through these
 * setters is read back by these getters.
 */
package chinatelecom.mwallet.applet2;

import chinatelecom.mwallet.annotation.ResponseField;
import chinatelecom.mwallet.base.BaseBeanRes;

public class TransactionRes extends BaseBeanRes {

	/**
	 * Returns the string stored by setBusinessType below, not a list.
	 */
	@Override
	public String getBusinessType() {
		return businessType;
	}

	@Override
	public String getClientType() {
		return clientType;
	}

	public String getFinishFlag() {
		return finishFlag;
	}

	@Override
	public String getKeyIndex() {
		return keyIndex;
	}

	@Override
	public String getKeyVersion() {
		return keyVersion;
	}

	@Override
	public String getMac() {
		return mac;
	}

	@Override
	public String getOperationResult() {
		return operationResult;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public String getResultDes() {
		return resultDes;
	}

	@Override
	public String getTraceNo() {
		return traceNo;
	}

	/**
	 * Receives "business" or its alias "type" as one string rather than a list.
	 */
	@Override
	@ResponseField(key = "business", aliases = { "type" })
	public void setBusinessType(String businessType) {
		this.businessType = businessType;
	}

	@Override
	@ResponseField(key = "clientType")
	public void setClientType(String clientType) {
		this.clientType = clientType;
	}

	@ResponseField(key = "finishFlag")
	public void setFinishFlag(String finishFlag) {
		this.finishFlag = finishFlag;
	}

	@Override
	@ResponseField(key = "keyIndex")
	public void setKeyIndex(String keyIndex) {
		this.keyIndex = keyIndex;
	}

	@Override
	@ResponseField(key = "keyVersion")
	public void setKeyVersion(String keyVersion) {
		this.keyVersion = keyVersion;
	}

	/**
	 * Overrides the base setMac so a "mac" entry is held in this class's field and returned by
	 * getMac here.
	 */
	@Override
	@ResponseField(key = "mac")
	public void setMac(String mac) {
		this.mac = mac;
	}

	@Override
	@ResponseField(key = "operationResult")
	public void setOperationResult(String operationResult) {
		this.operationResult = operationResult;
	}

	/**
	 * The "uID" entry is stored as phoneNumber, so the key and field names differ.
	 */
	@ResponseField(key = "uID")
	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	@ResponseField(key = "resultDes")
	public void setResultDes(String resultDes) {
		this.resultDes = resultDes;
	}

	@Override
	@ResponseField(key = "traceNo")
	public void setTraceNo(String traceNo) {
		this.traceNo = traceNo;
	}

	private String resultDes;
	private String operationResult;
	private String finishFlag;
	private String businessType;
	private String keyVersion;
	private String keyIndex;
	private String mac;
	private String clientType;
	private String traceNo;
	private String phoneNumber;

}
