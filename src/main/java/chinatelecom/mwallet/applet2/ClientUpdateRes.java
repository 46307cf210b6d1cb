/*
 * Holds the fields of a client-update reply as plain strings on top of BaseBeanRes, and each
 * setter is tagged with a @ResponseField key equal to its property name. Values only come in
 * through the setters and go out through the getters. No field is derived or checked, so any of
 * them may stay null. operationResult is redeclared here and both its base getter and setter are
 * overridden, so the base class's own copy is not written through this type.
 */
package chinatelecom.mwallet.applet2;

import chinatelecom.mwallet.annotation.ResponseField;
import chinatelecom.mwallet.base.BaseBeanRes;

public class ClientUpdateRes extends BaseBeanRes {

	private String operationResult;
	private String resultDes;

	private String finishFlag;
	private String forceUpdateFlag;

	private String updateContent;
	private String appVersion;
	private String downloadURL;
	private String msgStatus;

	public String getAppVersion() {
		return appVersion;
	}

	public String getDownloadURL() {
		return downloadURL;
	}

	public String getFinishFlag() {
		return finishFlag;
	}

	public String getForceUpdateFlag() {
		return forceUpdateFlag;
	}

	public String getMsgStatus() {
		return msgStatus;
	}

	@Override
	public String getOperationResult() {
		return operationResult;
	}

	public String getResultDes() {
		return resultDes;
	}

	public String getUpdateContent() {
		return updateContent;
	}

	@ResponseField(key = "appVersion")
	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	@ResponseField(key = "downloadURL")
	public void setDownloadURL(String downloadURL) {
		this.downloadURL = downloadURL;
	}

	@ResponseField(key = "finishFlag")
	public void setFinishFlag(String finishFlag) {
		this.finishFlag = finishFlag;
	}

	@ResponseField(key = "forceUpdateFlag")
	public void setForceUpdateFlag(String forceUpdateFlag) {
		this.forceUpdateFlag = forceUpdateFlag;
	}

	@ResponseField(key = "msgStatus")
	public void setMsgStatus(String msgStatus) {
		this.msgStatus = msgStatus;
	}

	@Override
	@ResponseField(key = "operationResult")
	public void setOperationResult(String operationResult) {
		this.operationResult = operationResult;
	}

	@ResponseField(key = "resultDes")
	public void setResultDes(String resultDes) {
		this.resultDes = resultDes;
	}

	@ResponseField(key = "updateContent")
	public void setUpdateContent(String updateContent) {
		this.updateContent = updateContent;
	}

	/**
	 * super.toString() prints the base class's private fields, so its operationResult entry shows
	 * the base copy rather than the value stored here.
	 */
	@Override
	public String toString() {
		return "ClientUpdateRes [operationResult=" + operationResult + ", resultDes=" + resultDes + ", finishFlag="
				+ finishFlag + ", forceUpdateFlag=" + forceUpdateFlag + ", updateContent=" + updateContent
				+ ", appVersion=" + appVersion + ", downloadURL=" + downloadURL + "]" + super.toString();
	}

}
