/*
 * Wraps an untyped list named businessType for a request; its getter is tagged with key "business"
 * and aliases "type" and "312".
 */
package chinatelecom.mwallet.applet2;

import java.util.List;

import chinatelecom.mwallet.annotation.ResponseField;
import chinatelecom.mwallet.base.BaseBeanReq;

public class BusinessTypeRequest312 extends BaseBeanReq {

	private List<?> businessType;

	@ResponseField(key = "business", aliases = {"type", "312"})
	public List<?> getBusinessType() {
		return businessType;
	}

	public void setBusinessType(List<?> businessType) {
		this.businessType = businessType;
	}

}
