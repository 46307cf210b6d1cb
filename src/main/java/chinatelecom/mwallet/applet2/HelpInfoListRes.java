/*
 * Holds the untyped list under response key "business", with aliases "type" and "38", in
 * helpInfoList. The key is annotated on the getter.
 */
package chinatelecom.mwallet.applet2;

import chinatelecom.mwallet.annotation.ResponseField;
import chinatelecom.mwallet.base.BaseBeanReq;
import java.util.List;

public class HelpInfoListRes extends BaseBeanReq {

	@ResponseField(key = "business", aliases = { "type", "38" })
	public List<?> getHelpInfoList() {
		return helpInfoList;
	}

	public void setHelpInfoList(List<?> helpInfoList) {
		this.helpInfoList = helpInfoList;
	}

	private List<?> helpInfoList;
}
