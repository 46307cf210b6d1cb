/*
 * Wraps an untyped business list for a request. The field and accessors are spelled buiness, while
 * the getter's tag still uses key "business" with aliases "type" and "35".
 */
package chinatelecom.mwallet.applet2;

import java.util.List;

import chinatelecom.mwallet.annotation.ResponseField;
import chinatelecom.mwallet.base.BaseBeanReq;

public class BusinessType35Request extends BaseBeanReq {

	private List<?> buiness;

	@ResponseField(key = "business", aliases = {"type", "35"})
	public List<?> getBuiness() {
		return buiness;
	}

	public void setBuiness(List<?> buiness) {
		this.buiness = buiness;
	}

}
