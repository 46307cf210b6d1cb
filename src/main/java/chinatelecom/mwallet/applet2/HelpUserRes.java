/*
 * Holds a help-listing reply: string header fields plus a list of HelpInfo2 entries filled from
 * the key "helpInfoList". It redeclares clientType, keyIndex, keyVersion, operationResult and
 * traceNo and overrides their BaseBeanRes accessors, so those values live in this class's fields.
 * mac and businessType still use the base class's storage.
 */
package chinatelecom.mwallet.applet2;

import chinatelecom.mwallet.annotation.ResponseField;
import chinatelecom.mwallet.base.BaseBeanRes;
import java.util.List;

public class HelpUserRes extends BaseBeanRes {

	private String business;
	private String clientType;
	private String finishFlag;
	private String keyIndex;
	private String keyVersion;
	private String operationDes;
	private String operationResult;
	private List<HelpInfo2> resHelp;
	private String traceNo;

	public String getBusiness() {
		return business;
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

	public String getOperationDes() {
		return operationDes;
	}

	@Override
	public String getOperationResult() {
		return operationResult;
	}

	public List<HelpInfo2> getResHelp() {
		return resHelp;
	}

	@Override
	public String getTraceNo() {
		return traceNo;
	}

	/**
	 * Uses the same key and alias pair as the base setBusinessType, but it writes this class's
	 * separate business field and leaves the base businessType untouched.
	 */
	@ResponseField(key = "business",aliases="type")
	public void setBusiness(String business) {
		this.business = business;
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
	 * The given list reference is stored as is, so a null argument makes getResHelp return null.
	 * Note that the key differs from the property name resHelp.
	 */
	@ResponseField(key = "helpInfoList")
	public void setResHelp(List<HelpInfo2> resHelp) {
		this.resHelp = resHelp;
	}

	@Override
	@ResponseField(key = "traceNo")
	public void setTraceNo(String traceNo) {
		this.traceNo = traceNo;
	}

	@Override
	public String toString() {
		// Builds its text only from this class's fields and does not append super.toString(), so
		// mac and businessType are left out.
		return "HelpUser [keyVersion=" + keyVersion + ", keyIndex=" + keyIndex + ", clientType=" + clientType
				+ ", business=" + business + ", traceNo=" + traceNo + ", operationResult=" + operationResult
				+ ", operationDes=" + operationDes + ", finishFlag=" + finishFlag + ", ResHelp=" + resHelp + "]";
	}

}
