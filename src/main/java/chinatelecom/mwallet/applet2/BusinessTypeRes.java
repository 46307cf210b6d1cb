/*
 * Holds the untyped list under response key "business", with aliases "type" and "57", in
 * businessType. The key is annotated on the getter rather than the setter.
 */
package chinatelecom.mwallet.applet2;

import chinatelecom.mwallet.annotation.ResponseField;
import chinatelecom.mwallet.base.BaseBeanReq;
import java.util.List;

public class BusinessTypeRes extends BaseBeanReq {

	@ResponseField(key = "business", aliases = { "type", "57" })
	public List<?> getBusinessType() {
		return businessType;
	}

	public void setBusinessType(List<?> businessType) {
		this.businessType = businessType;
	}

	private List<?> businessType;

}
