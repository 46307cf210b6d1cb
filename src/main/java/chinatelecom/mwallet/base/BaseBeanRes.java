/*
 * Base for the Res types, holding the common reply header as strings. Unlike the request base, the
 * @ResponseField keys sit on the setters, so values come in through the setters and go out through
 * plain getters. A subclass may redeclare a field and override its accessors, and then the
 * matching field here is no longer written.
 */
package chinatelecom.mwallet.base;

import chinatelecom.mwallet.annotation.ResponseField;

public class BaseBeanRes {
	private String keyVersion;
	private String keyIndex;
	private String clientType;
	private String businessType;
	private String mac;
	private String traceNo; // 交易流水号
	private String operationResult;

	public String getBusinessType() {
		return businessType;
	}

	public String getClientType() {
		return clientType;
	}

	public String getKeyIndex() {
		return keyIndex;
	}

	public String getKeyVersion() {
		return keyVersion;
	}

	public String getMac() {
		return mac;
	}

	public String getOperationResult() {
		return operationResult;
	}

	public String getTraceNo() {
		return traceNo;
	}

	/**
	 * Takes the key "business" with alias "type", so the property name businessType does not match
	 * its key.
	 */
	@ResponseField(key = "business",aliases="type")
	public void setBusinessType(String businessType) {
		this.businessType = businessType;
	}

	@ResponseField(key = "clientType")
	public void setClientType(String clientType) {
		this.clientType = clientType;
	}

	@ResponseField(key = "keyIndex")
	public void setKeyIndex(String keyIndex) {
		this.keyIndex = keyIndex;
	}

	@ResponseField(key = "keyVersion")
	public void setKeyVersion(String keyVersion) {
		this.keyVersion = keyVersion;
	}

	@ResponseField(key = "mac")
	public void setMac(String mac) {
		this.mac = mac;
	}

	@ResponseField(key = "operationResult")
	public void setOperationResult(String operationResult) {
		this.operationResult = operationResult;
	}

	@ResponseField(key = "traceNo")
	public void setTraceNo(String traceNo) {
		this.traceNo = traceNo;
	}

	@Override
	public String toString() {
		// Prints only this class's fields, so any field a subclass redeclares shows the value
		// stored here.
		return "BaseBeanRes [keyVersion=" + keyVersion + ", keyIndex=" + keyIndex + ", clientType=" + clientType
				+ ", businessType=" + businessType + ", mac=" + mac + ", traceNo=" + traceNo + ", operationResult="
				+ operationResult + "]";
	}

}
