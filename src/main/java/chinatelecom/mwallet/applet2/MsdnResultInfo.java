/*
 * Holds an operation outcome for a userMsdn: resultDes, finishFlag, operationResult and the
 * userMsdn itself. Each is filled by a setter annotated with its response key and returned
 * unchanged by its getter.
 */
package chinatelecom.mwallet.applet2;

import chinatelecom.mwallet.annotation.ResponseField;
import chinatelecom.mwallet.base.BaseBeanRes;

public class MsdnResultInfo extends BaseBeanRes {

	public String getFinishFlag() {
		return finishFlag;
	}

	@Override
	public String getOperationResult() {
		return operationResult;
	}

	public String getResultDes() {
		return resultDes;
	}

	public String getUserMsdn() {
		return userMsdn;
	}

	@ResponseField(key = "finishFlag")
	public void setFinishFlag(String finishFlag) {
		this.finishFlag = finishFlag;
	}

	/**
	 * Overrides the base setter so the value lands in this class's field, which the overridden
	 * getter above returns.
	 */
	@Override
	@ResponseField(key = "operationResult")
	public void setOperationResult(String operationResult) {
		this.operationResult = operationResult;
	}

	@ResponseField(key = "resultDes")
	public void setResultDes(String resultDes) {
		this.resultDes = resultDes;
	}

	@ResponseField(key = "userMsdn")
	public void setUserMsdn(String userMsdn) {
		this.userMsdn = userMsdn;
	}

	private String resultDes;
	private String finishFlag;
	private String userMsdn;
	private String operationResult;
}
