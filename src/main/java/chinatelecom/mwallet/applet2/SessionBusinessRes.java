/*
 * Holds an untyped list under "business", with aliases "type" and "26", plus a session ID. Both
 * annotations sit on the getters.
 */
package chinatelecom.mwallet.applet2;

import chinatelecom.mwallet.annotation.ResponseField;
import chinatelecom.mwallet.base.BaseBeanReq;
import java.util.List;

public class SessionBusinessRes extends BaseBeanReq {

	/**
	 * Sets the inherited mac to a fixed string via setMac.
	 */
	private void calMac() {
		this.setMac("12121212");
	}

	@ResponseField(key = "business", aliases = { "type", "26" })
	public List<?> getBusinessType() {
		return businessType;
	}

	@ResponseField(key = "")
	public String getSessionID() {
		return sessionID;
	}

	public void setBusinessType(List<?> businessType) {
		this.businessType = businessType;
	}

	public void setSessionID(String sessionID) {
		this.sessionID = sessionID;
	}

	private List<?> businessType;

	private String sessionID;
}
