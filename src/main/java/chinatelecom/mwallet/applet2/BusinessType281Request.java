/*
 * Wraps an untyped business list for a request; the only @ResponseField tag sits on the getter,
 * with key "business" and aliases "type" and "281".
 */
package chinatelecom.mwallet.applet2;

import java.util.List;

import chinatelecom.mwallet.annotation.ResponseField;
import chinatelecom.mwallet.base.BaseBeanReq;

public class BusinessType281Request extends BaseBeanReq {
	private List<?> business;

	@ResponseField(key = "business", aliases = {"type", "281"})
	public List<?> getBusiness() {
		return business;
	}

	public void setBusiness(List<?> business) {
		this.business = business;
	}

}
