/*
 * Describes one applet in a search result: AppletInfo's data plus status, message status and
 * content, and a full-download flag. The class carries @ResponseType "AppInformation", and each
 * setter carries a @ResponseField key.
 */
package chinatelecom.mwallet.applet2;

import chinatelecom.mwallet.annotation.ResponseField;
import chinatelecom.mwallet.annotation.ResponseType;
import chinatelecom.mwallet.apdu.AppletInfo;

@ResponseType(value = "AppInformation")
public class AppletSearchResInfo extends AppletInfo{

	private String appStatus;
	private String msgStatus;
	private String msgContent;
	
	private String isAllDownload;
	
	@Override
	public String getAppStatus() {
		return appStatus;
	}
	
	public String getIsAllDownload() {
		return isAllDownload;
	}
	public String getMsgContent() {
		return msgContent;
	}

	public String getMsgStatus() {
		return msgStatus;
	}

	/**
	 * Overrides AppletInfo's status accessors with this class's own field, and is tagged
	 * "appState" rather than "appStatus".
	 */
	@Override
	@ResponseField(key = "appState")
	public void setAppStatus(String appStatus) {
		this.appStatus = appStatus;
	}

	@ResponseField(key = "isAllDownload")
	public void setIsAllDownload(String isAllDownload) {
		this.isAllDownload = isAllDownload;
	}
	@ResponseField(key = "msgContent")
	public void setMsgContent(String msgContent) {
		this.msgContent = msgContent;
	}
	@ResponseField(key = "msgStatus")
	public void setMsgStatus(String msgStatus) {
		this.msgStatus = msgStatus;
	}

	@Override
	public String toString() {
		// This class's own fields come first, then AppletInfo's text after the bracket.
		return "AppletSearchResInfo [appStatus=" + appStatus + ", msgStatus=" + msgStatus + ", msgContent="
				+ msgContent + ", isAllDownload=" + isAllDownload + "]" + super.toString();
	}


}
