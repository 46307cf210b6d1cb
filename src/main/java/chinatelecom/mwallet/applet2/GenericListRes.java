/*
 * Holds the untyped list under response key "business", with aliases "type" and "41", stored in
 * Shits. The key is annotated on the getter.
 */
package chinatelecom.mwallet.applet2;

import chinatelecom.mwallet.annotation.ResponseField;
import chinatelecom.mwallet.base.BaseBeanReq;
import java.util.List;

public class GenericListRes extends BaseBeanReq {

	@ResponseField(key = "business", aliases = { "type", "41" })
	public List<?> getShits() {
		return Shits;
	}

	public void setShits(List<?> shits) {
		Shits = shits;
	}

	private List<?> Shits;
}
