/*
 * Holds a response's keyVersion, keyIndex, clientType, business, traceNo, operationResult,
 * operationDes, finishFlag and an FAQ list. Each setter carries its response key. The overridden
 * base accessors read and write fields declared here, so these getters return what these setters
 * stored.
 */
package chinatelecom.mwallet.applet2;

import chinatelecom.mwallet.annotation.ResponseField;
import chinatelecom.mwallet.apdu.FaqInfo;
import chinatelecom.mwallet.base.BaseBeanRes;
import java.util.List;

public class InformationUser extends BaseBeanRes {

	/**
	 * Returns the field set by setClientType in this class, not any value held by the base class.
	 */
	@Override
	public String getClientType() {
		return clientType;
	}

	public List<FaqInfo> getFaqInfo() {
		return resInformation;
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

	public String getOperationDes() {
		return operationDes;
	}

	@Override
	public String getOperationResult() {
		return operationResult;
	}

	public String getSbusiness() {
		return Sbusiness;
	}

	@Override
	public String getTraceNo() {
		return traceNo;
	}

	@Override
	@ResponseField(key = "clientType")
	public void setClientType(String clientType) {
		this.clientType = clientType;
	}

	/**
	 * The "FAQInfoList" entry fills resInformation, which getFaqInfo returns. The list reference
	 * is stored as given, not copied.
	 */
	@ResponseField(key = "FAQInfoList")
	public void setFaqInfo(List<FaqInfo> resInformation) {
		this.resInformation = resInformation;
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

	@ResponseField(key = "operationDes")
	public void setOperationDes(String operationDes) {
		this.operationDes = operationDes;
	}

	@Override
	@ResponseField(key = "operationResult")
	public void setOperationResult(String operationResult) {
		this.operationResult = operationResult;
	}

	/**
	 * Takes "business" or its alias "type" as a single string, with no numeric alias like the list
	 * responses use.
	 */
	@ResponseField(key = "business", aliases = { "type" })
	public void setSbusiness(String sbusiness) {
		Sbusiness = sbusiness;
	}

	@Override
	@ResponseField(key = "traceNo")
	public void setTraceNo(String traceNo) {
		this.traceNo = traceNo;
	}

	/**
	 * Prints every scalar field, then the FAQ list under the resInformation label.
	 */
	@Override
	public String toString() {
		return "InformationUser [keyVersion=" + keyVersion + ", keyIndex=" + keyIndex + ", clientType=" + clientType
				+ ", Sbusiness=" + Sbusiness + ", traceNo=" + traceNo + ", operationResult=" + operationResult
				+ ", operationDes=" + operationDes + ", finishFlag=" + finishFlag + ", FAQInfoList="
				+ ", FAQInfo=" + ", FAQTitle=" + ", FAQContent=" + ", resInformation=" + resInformation + "]";
	}

	private String clientType;
	private String finishFlag;
	private String keyIndex;
	private String keyVersion;
	private String operationDes;
	private String operationResult;
	private String Sbusiness;
	private List<FaqInfo> resInformation;
	private String traceNo;
}
