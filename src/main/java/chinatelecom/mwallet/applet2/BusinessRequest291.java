/*
 * Wraps an untyped business list for a request. Its getter carries key "business" with aliases
 * "type" and "291", the same tags BusinessTypeRequest291 uses.
 */
package chinatelecom.mwallet.applet2;

import java.util.List;

import chinatelecom.mwallet.annotation.ResponseField;
import chinatelecom.mwallet.base.BaseBeanReq;

public class BusinessRequest291 extends BaseBeanReq{
	
	private List<?> business;
	
	
	
	@ResponseField(key = "business", aliases = {"type", "291"})
	public List<?> getBusiness() {
		return business;
	}



	public void setBusiness(List<?> business) {
		this.business = business;
	}

	
}
