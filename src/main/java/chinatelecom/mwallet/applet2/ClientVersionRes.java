/*
 * Holds the "clientVersion" value from a response, set through the annotated setter and read back
 * unchanged by its getter.
 */
package chinatelecom.mwallet.applet2;

import chinatelecom.mwallet.annotation.ResponseField;
import chinatelecom.mwallet.base.BaseBeanRes;

public class ClientVersionRes extends BaseBeanRes {

	public String getClientVersion() {
		return clientVersion;
	}

	@ResponseField(key = "clientVersion")
	public void setClientVersion(String clientVersion) {
		this.clientVersion = clientVersion;
	}

	private String clientVersion;

}
