/*
 * Holds the reply to an applet apply call as plain string fields. Each one is filled through a
 * setter tagged with a @ResponseField key equal to the field's name. operationResult overrides the
 * BaseBeanRes getter and setter, so code holding the base type reads the value stored here.
 * toString lists the local fields and then appends the base class's own text.
 */
package chinatelecom.mwallet.applet2;

import chinatelecom.mwallet.annotation.ResponseField;
import chinatelecom.mwallet.base.BaseBeanRes;

public class AppletApplyRes extends BaseBeanRes {

	private String operationResult;
	private String resultDes;
	private String finishFlag;
	private String responseData;
	private String status;
	private String result;
	/**
	 * 描述信息
	 */
	private String desc;

	public String getDesc() {
		return desc;
	}

	public String getFinishFlag() {
		return finishFlag;
	}

	@Override
	public String getOperationResult() {
		return operationResult;
	}

	public String getResponseData() {
		return responseData;
	}

	public String getResult() {
		return result;
	}

	public String getResultDes() {
		return resultDes;
	}

	public String getStatus() {
		return status;
	}

	@ResponseField(key = "desc")
	public void setDesc(String desc) {
		this.desc = desc;
	}

	@ResponseField(key = "finishFlag")
	public void setFinishFlag(String finishFlag) {
		this.finishFlag = finishFlag;
	}

	/**
	 * Overrides the base setter and stores into this class's own field, which the overriding
	 * getter above reads.
	 */
	@Override
	@ResponseField(key = "operationResult")
	public void setOperationResult(String operationResult) {
		this.operationResult = operationResult;
	}

	@ResponseField(key = "responseData")
	public void setResponseData(String responseData) {
		this.responseData = responseData;
	}

	@ResponseField(key = "result")
	public void setResult(String result) {
		this.result = result;
	}

	@ResponseField(key = "resultDes")
	public void setResultDes(String resultDes) {
		this.resultDes = resultDes;
	}

	@ResponseField(key = "status")
	public void setStatus(String status) {
		this.status = status;
	}


	@Override
	public String toString() {
		// The base text is appended after the closing bracket, not inside it.
		return "AppletApplyRes [operationResult=" + operationResult + ", resultDes=" + resultDes + ", finishFlag="
				+ finishFlag + ", responseData=" + responseData + ", status=" + status + ", result=" + result
				+ ", desc=" + desc + "]" + super.toString();
	}



}
