/*
 * Carries the detail reply for one applet. It extends AppletInfo and adds result fields plus
 * description, image list, publication time and business type, all held as strings. Each setter is
 * tagged with a @ResponseField key, and most of those keys equal the field name.
 */
package chinatelecom.mwallet.applet2;

import chinatelecom.mwallet.annotation.ResponseField;
import chinatelecom.mwallet.apdu.AppletInfo;

public class AppletDetailRes extends AppletInfo {

	private String operationResult;
	private String resultDes;
	private String finishFlag;
	private String appDesc;
	private String appDescImgList;
	private String appPublicTime;
	private String businessType;

	public String getAppDesc() {
		return appDesc;
	}

	public String getAppDescImgList() {
		return appDescImgList;
	}

	public String getAppPublicTime() {
		return appPublicTime;
	}

	public String getBusinessType() {
		return businessType;
	}

	public String getFinishFlag() {
		return finishFlag;
	}

	public String getOperationResult() {
		return operationResult;
	}

	public String getResultDes() {
		return resultDes;
	}

	@ResponseField(key = "appDesc")
	public void setAppDesc(String appDesc) {
		this.appDesc = appDesc;
	}

	@ResponseField(key = "appDescImgList")
	public void setAppDescImgList(String appDescImgList) {
		this.appDescImgList = appDescImgList;
	}

	@ResponseField(key = "appPublicTime")
	public void setAppPublicTime(String appPublicTime) {
		this.appPublicTime = appPublicTime;
	}

	/**
	 * Tagged with key "business" and alias "type" rather than the field name, the same pair
	 * AppletDownloadedRes uses for its business type.
	 */
	@ResponseField(key = "business", aliases = "type")
	public void setBusinessType(String businessType) {
		this.businessType = businessType;
	}

	@ResponseField(key = "finishFlag")
	public void setFinishFlag(String finishFlag) {
		this.finishFlag = finishFlag;
	}

	@ResponseField(key = "operationResult")
	public void setOperationResult(String operationResult) {
		this.operationResult = operationResult;
	}

	@ResponseField(key = "resultDes")
	public void setResultDes(String resultDes) {
		this.resultDes = resultDes;
	}

	@Override
	public String toString() {
		// The label reads AppletDetailBeanRes, not the class name, and AppletInfo's text follows
		// the closing bracket.
		return "AppletDetailBeanRes [operationResult=" + operationResult + ", resultDes=" + resultDes
				+ ", finishFlag=" + finishFlag + ", appDesc=" + appDesc + ", appDescImgList=" + appDescImgList
				+ ", appPublicTime=" + appPublicTime + ", businessType=" + businessType + "]" + super.toString();
	}

}
