/*
 * Holds a service response's operationResult, resultDes, finishFlag, smsno, url, key and kcv. Each
 * is filled by a setter naming its response key. operationResult is kept in this class's field
 * through overridden accessors, so getOperationResult here returns what setOperationResult stored.
 */
package chinatelecom.mwallet.applet2;

import chinatelecom.mwallet.annotation.ResponseField;
import chinatelecom.mwallet.base.BaseBeanRes;

public class ServiceInfoRes extends BaseBeanRes {

	public String getFinishFlag() {
		return finishFlag;
	}

	public String getKcv() {
		return kcv;
	}

	public String getKey() {
		return key;
	}

	@Override
	public String getOperationResult() {
		return operationResult;
	}

	public String getResultDes() {
		return resultDes;
	}

	public String getSmsno() {
		return smsno;
	}

	public String getUrl() {
		return url;
	}

	@ResponseField(key = "finishFlag")
	public void setFinishFlag(String finishFlag) {
		this.finishFlag = finishFlag;
	}

	@ResponseField(key = "kcv")
	public void setKcv(String kcv) {
		this.kcv = kcv;
	}

	/**
	 * Stores the "key" entry as received. kcv arrives separately through setKcv, and this class
	 * does not compare the two.
	 */
	@ResponseField(key = "key")
	public void setKey(String key) {
		this.key = key;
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

	@ResponseField(key = "smsno")
	public void setSmsno(String smsno) {
		this.smsno = smsno;
	}

	@ResponseField(key = "url")
	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * Lists all seven fields in declaration order, then appends the base class's text.
	 */
	@Override
	public String toString() {
		return "ServiceInfoRes [operationResult=" + operationResult + ", resultDes=" + resultDes + ", finishFlag="
				+ finishFlag + ", smsno=" + smsno + ", url=" + url + ", key=" + key + ", kcv=" + kcv + "]"
				+ super.toString();
	}

	private String operationResult;
	private String resultDes;
	private String finishFlag;
	private String smsno;
	private String url;
	private String key;
	private String kcv;
}
