/*
 * Adds one list-valued property to the fields inherited from BaseBeanReq. Its getter is tagged
 * with key "business" and aliases "type" and "351".
 */
package chinatelecom.mwallet.applet2;

import chinatelecom.mwallet.annotation.ResponseField;
import chinatelecom.mwallet.base.BaseBeanReq;
import java.util.List;

public class BusinessListReq extends BaseBeanReq {
	private List<?> buiness;

	@ResponseField(key = "business",aliases= { "type","351" })
	public List<?> getBuiness() {
		return buiness;
	}

	public void setBuiness(List<?> buiness) {
		this.buiness = buiness;
	}
}
