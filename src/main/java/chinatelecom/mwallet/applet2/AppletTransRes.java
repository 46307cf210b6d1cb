/*
 * Holds the reply to an applet transaction: result fields, a status and the transactionWData
 * string. Each is stored verbatim through a setter tagged with a @ResponseField key equal to the
 * field name. operationResult overrides the BaseBeanRes accessors, and toString appends the base
 * text after the bracket.
 */
package chinatelecom.mwallet.applet2;

import chinatelecom.mwallet.annotation.ResponseField;
import chinatelecom.mwallet.base.BaseBeanRes;

public class AppletTransRes extends BaseBeanRes {
	/**
	 * Kept as one opaque string; nothing here splits or parses it.
	 */
	private String transactionWData;
	private String operationResult;
	private String resultDes;
	private String  finishFlag;
	private String status;

	public String getFinishFlag() {
		return finishFlag;
	}

	@Override
	public String  getOperationResult() {
		return operationResult;
	}

	public String getResultDes() {
		return resultDes;
	}
	public String getStatus() {
		return status;
	}

	public String getTransactionWData() {
		return transactionWData;
	}
	@ResponseField(key = "finishFlag")
	public void setFinishFlag(String finishFlag) {
		this.finishFlag = finishFlag;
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
	@ResponseField(key = "status")
	public void setStatus(String status) {
		this.status = status;
	}
	@ResponseField(key = "transactionWData")
	public void setTransactionWData(String transactionWData) {
		this.transactionWData = transactionWData;
	}
	@Override
	public String toString() {
		// Lists the result fields first and transactionWData last, which is not the declaration
		// order.
		return "AppletTransRes [operationResult=" + operationResult + ", resultDes=" + resultDes
				+ ", finishFlag=" + finishFlag + ", status=" + status + ", transactionWData=" + transactionWData + "]"
				+ super.toString();
	}


}
