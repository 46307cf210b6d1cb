/*
 * Holds the list of NoticeInfo entries taken from the "InfoList" response key. The key is
 * annotated on the setter.
 */
package chinatelecom.mwallet.applet2;

import chinatelecom.mwallet.annotation.ResponseField;
import chinatelecom.mwallet.apdu.NoticeInfo;
import chinatelecom.mwallet.base.BaseBeanRes;
import java.util.List;

public class NoticeRes extends BaseBeanRes {

	public List<NoticeInfo> getInfoList() {
		return infoList;
	}

	@ResponseField(key = "InfoList")
	public void setInfoList(List<NoticeInfo> infoList) {
		this.infoList = infoList;
	}

	/**
	 * Prints an empty businessType label, then the list, then the base class's text.
	 */
	@Override
	public String toString() {
		return "NoticeRes [businessType=" + ", " + "infoList=" + infoList + "]" + super.toString();
	}

	private List<NoticeInfo> infoList;
}
