/*
 * Base for the Req types, whose getters carry @ResponseField keys and fill in defaults when read,
 * so reliable values come from the getters rather than the fields. clientType falls back to "02",
 * clientVersion falls back to the static CTWalletApplication.clientVersion, and isDemo is
 * recomputed from static application state on every call. toString reads the fields directly and
 * leaves out isDemoType, so a default appears there only after its getter has run.
 */
package chinatelecom.mwallet.base;

import chinatelecom.mwallet.CTWalletApplication;
import chinatelecom.mwallet.annotation.ResponseField;
import chinatelecom.mwallet.annotation.ResponseType;

@ResponseType(value="tsm",aliases={"version","01"})
public class BaseBeanReq {
	private String keyVersion;
	private String keyIndex;

	private String clientType;
	private String clientVersion; //客户端版本号
	private String isDemoType;
	
	private String mac;

	/**
	 * 获取客户端类型
	 */
	@ResponseField(key="clientType")
	public String getClientType() {
		// The default is stored in the field, so it stays until setClientType replaces it.
		if (clientType == null) {
			clientType = "02";
		}
		return clientType;
	}
	
	/**
	 * 获取客户端版本号
	 */
	@ResponseField(key="clientVersion")
	public String getClientVersion() {
		// If the static clientVersion is also null, the field stays null and is checked again on
		// the next call.
		if(clientVersion == null) {
			//设置客户端版本号
			clientVersion =  CTWalletApplication.clientVersion;
		}
		return clientVersion;
	}

	/**
	 * 获取数据请求客户端在真实环境还是测试环境
	 */
	@ResponseField(key="isDemo")
	public String getIsDemoType() {
		//非DEMO模式且seId不为空时isDemoType的值为01，其他情况为02
		if(!CTWalletApplication.demoMode && !"".equals(CTWalletApplication.seId)) {
			isDemoType = "01";
		} else {
			isDemoType = "02";
		}
		return isDemoType;
	}
	
	@ResponseField(key="keyIndex")
	public String getKeyIndex() {
		return keyIndex;
	}

	@ResponseField(key="keyVersion")
	public String getKeyVersion() {
		return keyVersion;
	}

	/**
	 * mac 签名的值
	 */
	@ResponseField(key="mac")
	public String getMac() {
		return mac;
	}
	
	public void setClientType(String clientType) {
		this.clientType = clientType;
	}

	/**
	 * 设置客户端版本号
	 */
	public void setClientVersion(String clientVersion) {
		this.clientVersion = clientVersion;
	}

	public void setIsDemoType(String isDemoType) {
		this.isDemoType = isDemoType;
	}

	public void setKeyIndex(String keyIndex) {
		this.keyIndex = keyIndex;
	}

	public void setKeyVersion(String keyVersion) {
		this.keyVersion = keyVersion;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	@Override
	public String toString() {
		return "BaseBeanReq [keyVersion=" + keyVersion + ", keyIndex=" + keyIndex + ", clientType=" + clientType
				+ ", clientVersion=" + clientVersion + ", mac=" + mac + "]";
	}
	
}
