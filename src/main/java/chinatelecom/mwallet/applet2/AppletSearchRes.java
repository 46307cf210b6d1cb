/*
 * Holds one page of applet search results: a list of AppletSearchResInfo entries, a total kept as
 * text, and the result fields. operationResult overrides BaseBeanRes, and each setter is tagged
 * with a @ResponseField key.
 */
package chinatelecom.mwallet.applet2;

import java.util.List;

import chinatelecom.mwallet.annotation.ResponseField;
import chinatelecom.mwallet.base.BaseBeanRes;

public class AppletSearchRes extends BaseBeanRes {
	private List<AppletSearchResInfo> list;
	private String total;

	private String operationResult;
	private String resultDes;
	private String finishFlag;

	public String getFinishFlag() {
		return finishFlag;
	}
	public List<AppletSearchResInfo> getList() {
		return list;
	}
	@Override
	public String  getOperationResult() {
		return operationResult;
	}
	public String getResultDes() {
		return resultDes;
	}

	public String getTotal() {
		return total;
	}

	@ResponseField(key = "finishFlag")
	public void setFinishFlag(String finishFlag) {
		this.finishFlag = finishFlag;
	}


	/**
	 * The list comes from key "appInfoList", not "list", and is stored as given.
	 */
	@ResponseField(key="appInfoList")
	public void setList(List<AppletSearchResInfo> list) {
		this.list = list;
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

	/**
	 * total is kept as text and is not compared with the list's size here.
	 */
	@ResponseField(key = "total")
	public void setTotal(String total) {
		this.total = total;
	}

	@Override
	public String toString() {
		// Unlike most sibling beans, this text omits super.toString(), so base-class fields do not
		// appear.
		return "AppletSearchRes [list=" + list + ", total=" + total + ", operationResult=" + operationResult
				+ ", resultDes=" + resultDes + ", finishFlag=" + finishFlag + "]";
	}


}
