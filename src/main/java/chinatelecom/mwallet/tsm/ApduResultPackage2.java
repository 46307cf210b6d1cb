/*
 * Builds an upstream TSM request as a UTF-8 XML string. buildPackage first sets the mac through
 * calMac, then writes a header from BaseBeanReq state and a business element from this class's
 * fields. The business body takes one of two shapes, chosen only by whether resApduInfoList is
 * null: a list of APDU responses followed by Result, or osType and appType. Callers fill fields
 * through the setters and then call buildPackage. Nothing is checked beforehand, so whatever was
 * set is written as element text.
 */
package chinatelecom.mwallet.tsm;

import android.util.Xml;

import chinatelecom.mwallet.apdu.ApduResponse;
import chinatelecom.mwallet.base.BaseBeanReq;
import chinatelecom.mwallet.util.CryptoUtils;

import java.io.IOException;
import java.io.StringWriter;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

public class ApduResultPackage2 extends BaseBeanReq{
	
	/**
	 * Written only when resApduInfoList is null; the same holds for appType below.
	 */
	private String osType;
	private String appType;
	
	private String businessType;
	private String traceNo;
	private String imsi;
	private String seid;
	private String imei;
	private String phone;
	/**
	 * Written only alongside a non-null resApduInfoList, as the Result element after the list.
	 */
	private String result;
	/**
	 * Written in both body shapes, as the TaskIndex element.
	 */
	private short taskIndex;
	private String version;
	/**
	 * Null by default, which selects the osType/appType branch. An empty list still selects the
	 * list branch and yields an empty RAPDUList followed by Result.
	 */
	private List<ApduResponse> resApduInfoList = null;
	
	// mac计算
	private void calMac(){
		String mac = "12345678";
		setMac(mac);
	}
	
	public String buildPackage(){
		// 先计算mac
		calMac();
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		try {
			serializer.setOutput(writer);
			serializer.startDocument("UTF-8", true);
			serializer.startTag("", "tsm");
			serializer.attribute("", "version", getVersion());
			// keyVersion, keyIndex, clientType and clientVersion come from BaseBeanReq state, not
			// from fields of this class, so they must be set on the base before building.
			serializer.startTag("", "keyVersion");
			serializer.text(getKeyVersion());
			serializer.endTag("", "keyVersion");
			serializer.startTag("", "keyIndex");
			serializer.text(getKeyIndex());
			serializer.endTag("", "keyIndex");
			serializer.startTag("", "clientType");
			serializer.text(getClientType());
			serializer.endTag("", "clientType");
			serializer.startTag("", "clientVersion");
			serializer.text(getClientVersion());
			serializer.endTag("", "clientVersion");
			serializer.startTag("", "business");
			serializer.attribute("", "type", getBusinessType());
			serializer.startTag("", "traceNo");
			serializer.text(getTraceNo());
			serializer.endTag("", "traceNo");
			serializer.startTag("", "carrier");
			serializer.startTag("", "imsi");
			serializer.text(getImsi());
			serializer.endTag("", "imsi");
			serializer.startTag("", "seid");
			serializer.text(getSeid());
			serializer.endTag("", "seid");
			serializer.endTag("", "carrier");
			serializer.startTag("", "te");
			serializer.startTag("", "imei");
			serializer.text(getImei());
			serializer.endTag("", "imei");
			serializer.startTag("", "phone");
			serializer.text(getPhone());
			serializer.endTag("", "phone");
			serializer.endTag("", "te");
			if (getResApduInfoList() != null) {
				serializer.startTag("", "RAPDUList");
				// Each response becomes one GAPDUInfomation holding its index, its APDU text and
				// one SW element per entry of its SW list, in list order.
				for (ApduResponse resApduInfo : getResApduInfoList()) {
					serializer.startTag("", "GAPDUInfomation");
					serializer.startTag("", "index");
					serializer.text(String.valueOf(resApduInfo.getIndex()));
					serializer.endTag("", "index");
					serializer.startTag("", "APDU");
					serializer.text(resApduInfo.getApdu());
					serializer.endTag("", "APDU");
					for (int i = 0; i < resApduInfo.getSw().size(); i++) {
						serializer.startTag("", "SW");
						serializer.text(resApduInfo.getSw().get(i));
						serializer.endTag("", "SW");
					}
					serializer.endTag("", "GAPDUInfomation");
				}
				serializer.endTag("", "RAPDUList");
				serializer.startTag("", "Result");
				serializer.text(getResult());
				serializer.endTag("", "Result");
			} else {
				serializer.startTag("", "osType");
				serializer.text(getOsType());
				serializer.endTag("", "osType");
				serializer.startTag("", "appType");
				serializer.text(getAppType());
				serializer.endTag("", "appType");
			}
			// The short passes through CryptoUtils.shortToBytes and then bytesToHex;
			// DemoApduPackage uses shortToBcd instead, so the two classes encode the same value
			// differently.
			serializer.startTag("", "TaskIndex");
			serializer.text(CryptoUtils.bytesToHex(CryptoUtils.shortToBytes(getTaskIndex())));
			serializer.endTag("", "TaskIndex");
			serializer.endTag("", "business");
			// mac is a sibling of business and closes after it, making it the last child of tsm.
			serializer.startTag("", "mac");
			serializer.text(getMac());
			serializer.endTag("", "mac");
			serializer.endTag("", "tsm");
			serializer.endDocument();

		} catch (IllegalArgumentException | IllegalStateException | IOException e) {
			e.printStackTrace();
			throw new IllegalStateException("上行报文生成失败", e);
		}

		// Reached only after endDocument, so the returned string is the whole document.
		return writer.toString();
	}

	public String getAppType() {
		return appType;
	}

	public String getBusinessType() {
		return businessType;
	}

	public String getImei() {
		return imei;
	}

	public String getImsi() {
		return imsi;
	}

	public String getOsType() {
		return osType;
	}

	public String getPhone() {
		return phone;
	}

	public List<ApduResponse> getResApduInfoList() {
		return resApduInfoList;
	}

	public String getResult() {
		return result;
	}

	public String getSeid() {
		return seid;
	}

	public short getTaskIndex() {
		return taskIndex;
	}

	public String getTraceNo() {
		return traceNo;
	}

	public String getVersion() {
		return version;
	}

	public void setAppType(String appType) {
		this.appType = appType;
	}

	public void setBusinessType(String businessType) {
		this.businessType = businessType;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public void setImsi(String imsi) {
		this.imsi = imsi;
	}

	public void setOsType(String osType) {
		this.osType = osType;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setResApduInfoList(List<ApduResponse> resApduInfoList) {
		this.resApduInfoList = resApduInfoList;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public void setSeid(String seid) {
		this.seid = seid;
	}

	public void setTaskIndex(short taskIndex) {
		this.taskIndex = taskIndex;
	}

	public void setTraceNo(String traceNo) {
		this.traceNo = traceNo;
	}

	public void setVersion(String version) {
		this.version = version;
	}

}
