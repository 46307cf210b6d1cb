/*
 * Holds the untyped list under response key "business", with aliases "type" and "56", stored in
 * buiness. The key sits on the getter.
 */
package chinatelecom.mwallet.applet2;

import chinatelecom.mwallet.annotation.ResponseField;
import chinatelecom.mwallet.base.BaseBeanReq;
import java.util.List;

public class BusinessListRes extends BaseBeanReq {

	@ResponseField(key = "business", aliases = { "type", "56" })
	public List<?> getBuiness() {
		return buiness;
	}

	public void setBuiness(List<?> buiness) {
		this.buiness = buiness;
	}

	private List<?> buiness;
}
