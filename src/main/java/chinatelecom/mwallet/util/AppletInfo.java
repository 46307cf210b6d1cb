/*
 * Holds an applet's AID string and integer version as plain mutable fields, each with a getter and
 * setter.
 */
package chinatelecom.mwallet.util;

public class AppletInfo {
	
	/**
	 * 应用AID
	 */
	private String aid;
	
	/**
	 * 应用版本
	 */
	private int version;
	
	public String getAid() {
		return aid;
	}
	
	public void setAid(String aid) {
		this.aid = aid;
	}
	
	public void setVersion(int version) {
		this.version = version;
	}
	
	public int getVersion() {
		return version;
	}
}
