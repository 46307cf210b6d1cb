/*
 * Holds one "Info" entry's title, Desc, Url and appDownloadUrl. Setting appDownloadUrl also fills
 * the applet AID and version parsed from it.
 */
package chinatelecom.mwallet.applet2;

import chinatelecom.mwallet.annotation.ResponseField;
import chinatelecom.mwallet.annotation.ResponseType;

@ResponseType("Info")
public class AppInfo {
	public String getAppDownloadUrl() {
		return appDownloadUrl;
	}

	public String getAppletAID() {
		return appletAID;
	}

	public String getAppletVersion() {
		return appletVersion;
	}

	public String getDesc() {
		return desc;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	/**
	 * Callers must not pass null, since split is called on the argument.
	 */
	@ResponseField(key = "appDownloadUrl")
	public void setAppDownloadUrl(String appDownloadUrl) {
		this.appDownloadUrl = appDownloadUrl;
		// The value may carry "<applet AID>|<applet version>".
		String[] ss = appDownloadUrl.split("\\|");
		// For "A1|2", ss is ["A1","2"], giving AID "A1" and version "2". For "A1" or "A1|", length
		// is 1 because trailing empties are dropped, so both fields keep their prior values. Parts
		// past the second are ignored.
		if (ss != null && ss.length > 1) {
			setAppletAID(ss[0]);
			setAppletVersion(ss[1]);
		}
	}

	public void setAppletAID(String appletAID) {
		this.appletAID = appletAID;
	}

	public void setAppletVersion(String appletVersion) {
		this.appletVersion = appletVersion;
	}

	@ResponseField(key = "Desc")
	public void setDesc(String desc) {
		this.desc = desc;
	}

	@ResponseField(key = "Title")
	public void setTitle(String title) {
		this.title = title;
	}

	@ResponseField(key = "Url")
	public void setUrl(String url) {
		this.url = url;
	}

	private String appDownloadUrl;
	private String appletAID;
	private String appletVersion;
	private String desc;
	private String title;
	private String url;
}
