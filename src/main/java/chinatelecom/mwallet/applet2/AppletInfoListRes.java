/*
 * Holds a reply carrying a list of AppInfo entries plus the usual result fields. operationResult
 * overrides BaseBeanRes, and each setter is tagged with a @ResponseField key.
 */
package chinatelecom.mwallet.applet2;

import java.util.List;

import chinatelecom.mwallet.annotation.ResponseField;
import chinatelecom.mwallet.base.BaseBeanRes;

public class AppletInfoListRes extends BaseBeanRes {
	private String operationResult;
	private String resultDes;
	private String finishFlag;
	private List<AppInfo> list;
	
	public String getFinishFlag() {
		return finishFlag;
	}
	public List<AppInfo> getList() {
		return list;
	}
	
	@Override
	public String  getOperationResult() {
		return operationResult;
	}
	public String getResultDes() {
		return resultDes;
	}
	
	@ResponseField(key = "finishFlag")
	public void setFinishFlag(String finishFlag) {
		this.finishFlag = finishFlag;
	}
	
	/**
	 * The list is tagged with key "InfoList", with a capital I, and is stored as given, without
	 * copying or filtering.
	 */
	@ResponseField(key="InfoList")
	public void setList(List<AppInfo> list) {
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
	
	
	
}
