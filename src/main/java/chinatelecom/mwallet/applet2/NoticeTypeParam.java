/*
 * Carries a notice type and an OS type as strings for a request. Both getters carry @ResponseField
 * keys equal to the field names, and the setters assign without checks.
 */
package chinatelecom.mwallet.applet2;

import chinatelecom.mwallet.annotation.ResponseField;

public class NoticeTypeParam {

	private String noticeType;
	private String osType;
	@ResponseField(key = "noticeType")
	public String getNoticeType() {
		return noticeType;
	}
	
	@ResponseField(key = "osType")
	public String getOsType() {
		return osType;
	}

	public void setNoticeType(String noticeType) {
		this.noticeType = noticeType;
	}


	public void setOsType(String osType) {
		this.osType = osType;
	}

}
