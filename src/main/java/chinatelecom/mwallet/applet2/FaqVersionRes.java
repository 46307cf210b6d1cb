/*
 * Holds a client version and an FAQ list read from "business", with aliases "type" and "46". The
 * class overrides the base version accessors so the version uses this class's own field.
 */
package chinatelecom.mwallet.applet2;

import chinatelecom.mwallet.annotation.ResponseField;
import chinatelecom.mwallet.base.BaseBeanReq;
import java.util.List;

public class FaqVersionRes extends BaseBeanReq {

	@Override
	@ResponseField(key = "clientVersion")
	public String getClientVersion() {
		return clientVersion;
	}

	@ResponseField(key = "business", aliases = { "type", "46" })
	public List<?> getFAQInfoList() {
		return FAQInfoList;
	}

	/**
	 * Writes this class's field, which the overridden getter above reads.
	 */
	@Override
	public void setClientVersion(String version) {
		clientVersion = version;
	}

	public void setFAQInfoList(List<?> list) {
		FAQInfoList = list;
	}

	// Accepted but ignored.
	public void setHelpInfoList(List<Object> helpInoList) {
	}

	private String clientVersion;

	private List<?> FAQInfoList;
}
