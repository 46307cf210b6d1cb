/*
 * Carries an applet's AID, applet version and OS type as strings for a version query. The
 * @ResponseField keys sit on the getters and match the field names, while the setters assign
 * without checks.
 */
package chinatelecom.mwallet.applet2;

import chinatelecom.mwallet.annotation.ResponseField;

public class AppletVersionParam {

	private String appAID;
	private String appletVersion;
	private String osType;

	@ResponseField(key = "appAID")
	public String getAppAID() {
		return appAID;
	}

	@ResponseField(key = "appletVersion")
	public String getAppletVersion() {
		return appletVersion;
	}

	@ResponseField(key = "osType")
	public String getOsType() {
		return osType;
	}
	
	public void setAppAID(String appAID) {
		this.appAID = appAID;
	}

	public void setAppletVersion(String appletVersion) {
		this.appletVersion = appletVersion;
	}
	public void setOsType(String osType) {
		this.osType = osType;
	}
}
