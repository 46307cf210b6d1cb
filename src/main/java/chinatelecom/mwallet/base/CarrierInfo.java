/*
 * Serializable holder for imsi and seid strings, tagged with type "carrier". As in BaseBeanReq,
 * the @ResponseField keys sit on the getters and the setters are plain.
 */
package chinatelecom.mwallet.base;

import chinatelecom.mwallet.annotation.ResponseField;
import chinatelecom.mwallet.annotation.ResponseType;
import java.io.Serializable;

/**
 * 载体信息
 * 
 */
@ResponseType(value="carrier")
public class CarrierInfo implements Serializable {
	private String imsi;
	private String seid;

	@ResponseField(key="imsi")
	public String getImsi() {
		return imsi;
	}

	@ResponseField(key="seid")
	public String getSeid() {
		return seid;
	}
	
	public void setImsi(String imsi) {
		this.imsi = imsi;
	}
	
	public void setSeid(String seid) {
		this.seid = seid;
	}
}
