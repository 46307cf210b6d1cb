/*
 * Collects the text parameters of an applet search: channel, OS and applet type, version, sort
 * order, page size and number, and a keyword. Unlike in the reply beans, the @ResponseField keys
 * sit on the getters and the setters carry none. Every value, the paging ones included, is held as
 * a String with no range check. Only setKeyword does more than assign.
 */
package chinatelecom.mwallet.applet2;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

import chinatelecom.mwallet.annotation.ResponseField;

public class AppletSearchParam {

	private String channelType;//渠道类型
	private String osType;//应用系统类型
	private String appType;//应用类型
	private String appVersion;//应用版本
	private String listOrder;//排序
	private String pageSize;//页大小
	private String pageNumber;//页码
	private String keyword;//关键字

	@ResponseField(key = "appType")
	public String getAppType() {
		return appType;
	}

	@ResponseField(key = "appVersion")
	public String getAppVersion() {
		return appVersion;
	}

	@ResponseField(key = "channelType")
	public String getChannelType() {
		return channelType;
	}

	@ResponseField(key = "keyword")
	public String getKeyword() {
		return keyword;
	}

	@ResponseField(key = "listOrder")
	public String getListOrder() {
		return listOrder;
	}

	@ResponseField(key = "osType")
	public String getOsType() {
		return osType;
	}

	@ResponseField(key = "pageNumber")
	public String getPageNumber() {
		return pageNumber;
	}

	@ResponseField(key = "pageSize")
	public String getPageSize() {
		return pageSize;
	}

	public void setAppType(String appType) {
		this.appType = appType;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public void setChannelType(String channelType) {
		this.channelType = channelType;
	}

	/**
	 * A null keyword throws NullPointerException before any assignment. The text is encoded as
	 * UTF-8 and then decoded as UTF-8.
	 */
	public void setKeyword(String keyword) {
	// UTF-8 is a charset every Java platform must support, so both this lookup and the decode
	// below succeed.
	byte[] b = keyword.getBytes(Charset.forName("UTF-8"));
		
		try {
			this.keyword = new String(b,"UTF8");
		} catch (UnsupportedEncodingException e) {
			// Because "UTF8" names a required charset, this branch does not run in practice; if it
			// did, keyword would keep its previous value.
			e.printStackTrace();
		}
	}

	public void setListOrder(String listOrder) {
		this.listOrder = listOrder;
	}

	public void setOsType(String osType) {
		this.osType = osType;
	}

	public void setPageNumber(String pageNumber) {
		this.pageNumber = pageNumber;
	}

	public void setPageSize(String pageSize) {
		this.pageSize = pageSize;
	}

}
