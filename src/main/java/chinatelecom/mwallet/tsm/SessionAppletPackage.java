/*
 * Builds an upstream TSM request as a UTF-8 XML string, using one fixed layout with no optional
 * elements and no branches. buildPackage calls calMac first, then writes the BaseBeanReq header
 * and a business element. In that element, carrier holds sessionID next to imsi and seid, and
 * appAID, appletVersion and operType follow te; mac comes last. Unlike the other request builders
 * here, it writes no APDU list, Result or TaskIndex. Callers set every field through the setters
 * before building, since nothing is checked.
 */
package chinatelecom.mwallet.tsm;

import android.util.Xml;

import chinatelecom.mwallet.base.BaseBeanReq;

import java.io.IOException;
import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

public class SessionAppletPackage extends BaseBeanReq {
	private String businessType;
	private String traceNo;
	private String imsi;
	private String seid;
	private String imei;
	private String phone;
	private String appAID;
	private String appletVersion;
	private String operType;
	/**
	 * Written inside carrier, unlike the applet fields, which sit directly under business.
	 */
	private String sessionID;
	private String version;

	/**
	 * Sets the same constant mac text on every call.
	 */
	private void calMac() {
		String mac = "12345678";
		setMac(mac);
	}

	public String buildPackage() {
		// 先计算mac
		calMac();
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		try {
			serializer.setOutput(writer);
			serializer.startDocument("UTF-8", true);
			serializer.startTag("", "tsm");
			serializer.attribute("", "version", getVersion());
			// keyVersion, keyIndex, clientType and clientVersion are BaseBeanReq state, not fields
			// of this class.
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
			// sessionID is the last child of carrier, after imsi and seid.
			serializer.startTag("", "sessionID");
			serializer.text(getSessionID());
			serializer.endTag("", "sessionID");
			serializer.endTag("", "carrier");
			serializer.startTag("", "te");
			serializer.startTag("", "imei");
			serializer.text(getImei());
			serializer.endTag("", "imei");
			serializer.startTag("", "phone");
			serializer.text(getPhone());
			serializer.endTag("", "phone");
			serializer.endTag("", "te");
			// These three sit directly under business, after te and in this order.
			serializer.startTag("", "appAID");
			serializer.text(getAppAID());
			serializer.endTag("", "appAID");
			serializer.startTag("", "appletVersion");
			serializer.text(getAppletVersion());
			serializer.endTag("", "appletVersion");
			serializer.startTag("", "operType");
			serializer.text(getOperType());
			serializer.endTag("", "operType");
			serializer.endTag("", "business");
			// mac is written after business closes, as the final child of tsm.
			serializer.startTag("", "mac");
			serializer.text(getMac());
			serializer.endTag("", "mac");
			serializer.endTag("", "tsm");
			serializer.endDocument();

		} catch (IllegalArgumentException | IllegalStateException | IOException e) {
			e.printStackTrace();
			throw new IllegalStateException("上行报文生成失败", e);
		}

		// Returns the complete document only after endDocument has run.
		return writer.toString();
	}

	public String getAppAID() {
		return appAID;
	}

	public String getAppletVersion() {
		return appletVersion;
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

	public String getOperType() {
		return operType;
	}

	public String getPhone() {
		return phone;
	}

	public String getSeid() {
		return seid;
	}

	public String getSessionID() {
		return sessionID;
	}

	public String getTraceNo() {
		return traceNo;
	}

	public String getVersion() {
		return version;
	}

	public void setAppAID(String appAID) {
		this.appAID = appAID;
	}

	public void setAppletVersion(String appletVersion) {
		this.appletVersion = appletVersion;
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

	public void setOperType(String operType) {
		this.operType = operType;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setSeid(String seid) {
		this.seid = seid;
	}

	public void setSessionID(String sessionID) {
		this.sessionID = sessionID;
	}

	public void setTraceNo(String traceNo) {
		this.traceNo = traceNo;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}
