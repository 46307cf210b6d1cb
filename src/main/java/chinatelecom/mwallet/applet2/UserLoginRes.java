/*
 * Holds a login response's resultDes, finishFlag and sessionID, each set through a setter
 * annotated with its key. This class declares no operationResult field of its own.
 */
package chinatelecom.mwallet.applet2;

import chinatelecom.mwallet.annotation.ResponseField;
import chinatelecom.mwallet.base.BaseBeanRes;

public class UserLoginRes extends BaseBeanRes {

	public String getFinishFlag() {
		return finishFlag;
	}

	public String getResultDes() {
		return resultDes;
	}

	public String getSessionID() {
		return sessionID;
	}

	@ResponseField(key = "finishFlag")
	public void setFinishFlag(String finishFlag) {
		this.finishFlag = finishFlag;
	}

	@ResponseField(key = "resultDes")
	public void setResultDes(String resultDes) {
		this.resultDes = resultDes;
	}

	@ResponseField(key = "sessionID")
	public void setSessionID(String sessionID) {
		this.sessionID = sessionID;
	}

	/**
	 * Prints an empty operationResult label, then this class's three fields, then the base class's
	 * text.
	 */
	@Override
	public String toString() {
		return "UserLoginRes [operationResult=" + "" + ", resultDes=" + resultDes + ", finishFlag=" + finishFlag
				+ ", sessionID=" + sessionID + "]" + super.toString();
	}

	private String resultDes;
	private String finishFlag;
	private String sessionID;
}
