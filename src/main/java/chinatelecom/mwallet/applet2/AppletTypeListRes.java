/*
 * Holds a reply listing applet types as TypeInfo entries along with the result fields, and can
 * render that list as text. operationResult overrides BaseBeanRes; setters are tagged with
 * @ResponseField keys, the list one with "typeInfoList".
 */
package chinatelecom.mwallet.applet2;

import java.util.List;

import chinatelecom.mwallet.annotation.ResponseField;
import chinatelecom.mwallet.base.BaseBeanRes;

public class AppletTypeListRes extends BaseBeanRes {
	private String operationResult;
	private String resultDes;
	private String finishFlag;
	private List<TypeInfo> list;
	
	public String getFinishFlag() {
		return finishFlag;
	}
	public List<TypeInfo> getList() {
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
	
	@ResponseField(key="typeInfoList")
	public void setList(List<TypeInfo> list) {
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
	 * Writes one ID=name line per entry, each ending in a newline: entries (1, Card) and (2, Bus)
	 * give "1=Card\n2=Bus\n". An empty list gives an empty string. The list must already be set to
	 * a non-null value, since the loop dereferences it.
	 */
	public String showTypeList()
	{
		StringBuilder sb = new StringBuilder();
		
		for(TypeInfo info:list)
		{
			sb.append(info.getTypeID()).append("=").append(info.getTypeName()).append("\n");
		}
		
		return sb.toString();
	}
	@Override
	public String toString() {
		return "AppletTypeListRes [operationResult=" + operationResult + ", resultDes=" + resultDes
				+ ", finishFlag=" + finishFlag + ", list=" + list + "]";
	}
	
	
	
}
