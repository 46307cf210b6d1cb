/*
 * Holds the untyped list under response key "business", with aliases "type" and "64", annotated on
 * its getter.
 */
package chinatelecom.mwallet.applet2;

import chinatelecom.mwallet.annotation.ResponseField;
import chinatelecom.mwallet.base.BaseBeanReq;
import java.util.List;

public class BusinessTypeListRes extends BaseBeanReq {

	/**
	 * Sets the inherited mac to a fixed string through setMac.
	 */
	private void calMac() {
		this.setMac("12121212");
	}

	@ResponseField(key = "business", aliases = { "type", "64" })
	public List<?> getBusinessType() {
		return businessType;
	}

	public void setBusinessType(List<?> businessType) {
		this.businessType = businessType;
	}

	private List<?> businessType;
}
