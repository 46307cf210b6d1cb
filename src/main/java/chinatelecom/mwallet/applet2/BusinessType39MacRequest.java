/*
 * Pairs an untyped business list, spelled bsiness, with a mac string for a request. The list
 * getter is tagged "business" with aliases "type" and "39". The mac accessors override
 * BaseBeanReq, and only the mac getter is tagged "mac".
 */
package chinatelecom.mwallet.applet2;

import java.util.List;

import chinatelecom.mwallet.annotation.ResponseField;
import chinatelecom.mwallet.base.BaseBeanReq;

public class BusinessType39MacRequest extends BaseBeanReq {

	private List<?> bsiness;
	private String mac;
	

	@ResponseField(key = "business", aliases = {"type", "39"})
	public List<?> getBsiness() {
		return bsiness;
	}
	
	@Override
	@ResponseField(key = "mac")
	public String getMac() {
		return mac;
	}
	
	public void setBsiness(List<?> bsiness) {
		this.bsiness = bsiness;
	}
	
	@Override
	public void setMac(String mac) {
		this.mac = mac;
	}
	
}
