/*
 * Serializable holder for imei and phone strings, tagged with type "te". The @ResponseField keys
 * sit on the getters and match the field names, and both values start as null.
 */
package chinatelecom.mwallet.base;

import chinatelecom.mwallet.annotation.ResponseField;
import chinatelecom.mwallet.annotation.ResponseType;
import java.io.Serializable;

/**
 * 设备信息
 * 
 */
@ResponseType(value="te")
public class DeviceInfo implements Serializable {
	private String imei;
	private String phone;

	@ResponseField(key="imei")
	public String getImei() {
		return imei;
	}

	@ResponseField(key="phone")
	public String getPhone() {
		return phone;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

}
