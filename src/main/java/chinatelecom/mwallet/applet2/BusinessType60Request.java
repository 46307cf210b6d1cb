package chinatelecom.mwallet.applet2;

import java.util.List;

import chinatelecom.mwallet.annotation.ResponseField;
import chinatelecom.mwallet.base.BaseBeanReq;

/**
 * Wraps an untyped business list for a request; the getter alone is tagged, with key "business"
 * and aliases "type" and "60", and the setter assigns as given.
 */
public class BusinessType60Request extends BaseBeanReq {

	private List<?> business;

	@ResponseField(key = "business", aliases = {"type", "60"})
	public List<?> getBusiness() {
		return business;
	}

	public void setBusiness(List<?> business) {
		this.business = business;
	}


}
