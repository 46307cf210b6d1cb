/*
 * Holds an untyped list under "business", with aliases "type" and "59", plus spId, userData and
 * userType strings. All four keys are annotated on the getters, and the setters store values
 * unchanged.
 */
package chinatelecom.mwallet.applet2;

import chinatelecom.mwallet.annotation.ResponseField;
import chinatelecom.mwallet.base.BaseBeanReq;
import java.util.List;

public class UserDataRes extends BaseBeanReq {

	/**
	 * Sets the inherited mac to a fixed string through setMac.
	 */
	private void calMac() {
		this.setMac("12121212");
	}

	@ResponseField(key = "business", aliases = { "type", "59" })
	public List<?> getBusinessType() {
		return businessType;
	}

	@ResponseField(key = "spId")
	public String getSpId() {
		return spId;
	}

	@ResponseField(key = "userData")
	public String getUserData() {
		return userData;
	}

	@ResponseField(key = "userType")
	public String getUserType() {
		return userType;
	}

	public void setBusinessType(List<?> businessType) {
		this.businessType = businessType;
	}

	public void setSpId(String spId) {
		this.spId = spId;
	}

	public void setUserData(String userData) {
		this.userData = userData;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	private List<?> businessType;
	private String spId;
	private String userData;
	private String userType;

}
