/*
 * Carries the same tags as BusinessRequest291, key "business" with aliases "type" and "291", but
 * names its untyped list field businessType.
 */
package chinatelecom.mwallet.applet2;

import java.util.List;

import chinatelecom.mwallet.annotation.ResponseField;
import chinatelecom.mwallet.base.BaseBeanReq;

public class BusinessTypeRequest291 extends BaseBeanReq {

	private List<?> businessType;
	
	@ResponseField(key = "business", aliases = {"type", "291"})
	public List<?> getBusinessType() {
		return businessType;
	}

	public void setBusinessType(List<?> businessType) {
		this.businessType = businessType;
	}


}
