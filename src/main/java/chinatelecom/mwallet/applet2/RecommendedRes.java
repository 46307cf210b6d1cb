/*
 * Holds resultDes, finishFlag and StatusCode from a response, each set through a setter annotated
 * with its key. The getters return the values unchanged.
 */
package chinatelecom.mwallet.applet2;

import chinatelecom.mwallet.annotation.ResponseField;
import chinatelecom.mwallet.base.BaseBeanRes;

public class RecommendedRes extends BaseBeanRes {

	public String getFinishFlag() {
		return finishFlag;
	}

	public String getResultDes() {
		return resultDes;
	}

	public String getStatusCode() {
		return StatusCode;
	}

	@ResponseField(key = "finishFlag")
	public void setFinishFlag(String finishFlag) {
		this.finishFlag = finishFlag;
	}

	@ResponseField(key = "resultDes")
	public void setResultDes(String resultDes) {
		this.resultDes = resultDes;
	}

	@ResponseField(key = "StatusCode")
	public void setStatusCode(String statusCode) {
		StatusCode = statusCode;
	}

	/**
	 * Labelled "RecommendedBeanRes" and followed by super.toString(), so base fields print after
	 * this class's three.
	 */
	@Override
	public String toString() {
		return "RecommendedBeanRes [resultDes=" + resultDes + ", finishFlag=" + finishFlag + ", StatusCode="
				+ StatusCode + "]" + super.toString();
	}

	private String resultDes;
	private String finishFlag;
	private String StatusCode;
}
