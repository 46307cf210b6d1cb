/*
 * Holds the untyped list under response key "business", with aliases "type" and "42", in the
 * business field. The annotation sits on the getter, not the setter.
 */
package chinatelecom.mwallet.applet2;

import chinatelecom.mwallet.annotation.ResponseField;
import chinatelecom.mwallet.base.BaseBeanReq;
import java.util.List;

public class BusinessRes extends BaseBeanReq {

	@ResponseField(key = "business", aliases = { "type", "42" })
	public List<?> getBusiness() {
		return business;
	}

	public void setBusiness(List<?> business) {
		this.business = business;
	}

	private List<?> business;

}
