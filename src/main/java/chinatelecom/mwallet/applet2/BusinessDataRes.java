/*
 * Holds the untyped list under response key "business", with aliases "type" and "50", stored in
 * buiness. The key is annotated on the getter.
 */
package chinatelecom.mwallet.applet2;

import chinatelecom.mwallet.annotation.ResponseField;
import chinatelecom.mwallet.base.BaseBeanReq;
import java.util.List;

public class BusinessDataRes extends BaseBeanReq {

	@ResponseField(key = "business", aliases = { "type", "50" })
	public List<?> getBuiness() {
		return buiness;
	}

	public void setBuiness(List<?> buiness) {
		this.buiness = buiness;
	}

	private List<?> buiness;

}
