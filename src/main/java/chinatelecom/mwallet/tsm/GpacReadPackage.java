/*
 * Holds the fields of a GPAC read upload message and turns them into one XML string through
 * buildPackage. Callers set the fields and then call buildPackage. It stores the fixed MAC, then
 * writes a tsm root with the key and client values inherited from BaseBeanReq. Next comes a
 * business element with trace, carrier, terminal, readType and GpacData, and the document ends
 * with the mac. Unlike the result-carrying messages, this one has no optional branch: every field
 * is written on each call, in a fixed order.
 */
package chinatelecom.mwallet.tsm;

import android.util.Xml;

import java.io.IOException;
import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

import chinatelecom.mwallet.base.BaseBeanReq;

/**
 * 读取GPAC数据接口报文处理类
 * @see chinatelecom.mwallet.base.BaseBeanReq
 *
 */
public class GpacReadPackage extends BaseBeanReq {
	
	/**
	 * 报文版本
	 */
	private String version; 
    // BUSINESS标签
    private String businessType; //业务类型
	private String traceNo; //流水号
	// CARRIER标签
	private String imsi; //手机IMSI
	private String seid; //TSM安全管理器编号
	//TE标签
	private String imei;
	private String phone;
	/**
	 * Written as the readType element, directly after the te block inside business.
	 */
	private String readType; //读取类型
	/**
	 * Written as the GpacData element, the last child of business, just after readType.
	 */
	private String GpacData; //GPAC数据

    /**
     * 设置固定MAC值
     */
    private void calMac() {
        // Called first in buildPackage, so it replaces any MAC set earlier through setMac before
        // the mac element reads it.
        this.setMac("12345678");
    }

	public String getBusinessType() {
		return businessType;
	}

	public String getGpacData() {
		return GpacData;
	}

	public String getImei() {
		return imei;
	}
	
	public String getImsi() {
		return imsi;
	}

	public String getPhone() {
		return phone;
	}

	public String getReadType() {
		return readType;
	}

    public String getSeid() {
        return seid;
    }

    public String getTraceNo() {
        return traceNo;
    }

    public String getVersion() {
        return version;
    }

	public void setBusinessType(String businessType) {
		this.businessType = businessType;
	}

	public void setGpacData(String GpacData) {
		this.GpacData = GpacData;
	}
	
	public void setImei(String imei) {
		this.imei = imei;
	}

	public void setImsi(String imsi) {
		this.imsi = imsi;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setReadType(String readType) {
		this.readType = readType;
	}

    public void setSeid(String seid) {
        this.seid = seid;
    }
	
    public void setTraceNo(String traceNo) {
        this.traceNo = traceNo;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Creates a new serializer and StringWriter on every call and returns the whole document as
     * one string. The children of tsm always come in the order keyVersion, keyIndex, clientType,
     * clientVersion, business, mac.
     */
    public String buildPackage() {
        this.calMac();

        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        try {
            serializer.setOutput(writer);
            serializer.startDocument("UTF-8", true);
            {
                // tsm
                serializer.startTag("", "tsm");
                // Attributes are accepted only straight after their startTag, so this call cannot
                // move below the keyVersion child.
                serializer.attribute("", "version", this.getVersion());
                {
                    serializer.startTag("", "keyVersion");
                    serializer.text(this.getKeyVersion());
                    serializer.endTag("", "keyVersion");

                    serializer.startTag("", "keyIndex");
                    serializer.text(this.getKeyIndex());
                    serializer.endTag("", "keyIndex");

                    serializer.startTag("", "clientType");
                    serializer.text(this.getClientType());
                    serializer.endTag("", "clientType");

                    serializer.startTag("", "clientVersion");
                    serializer.text(this.getClientVersion());
                    serializer.endTag("", "clientVersion");

                    serializer.startTag("", "business");

                    // Must stay directly after the business startTag for the same reason as the
                    // version attribute.
                    serializer.attribute("", "type", this.getBusinessType()); // 业务类型
                    {
                        serializer.startTag("", "traceNo");
                        serializer.text(this.getTraceNo());
                        serializer.endTag("", "traceNo");

                        serializer.startTag("", "carrier"); // 支付运营商卡参数信息
                        {
                            serializer.startTag("", "imsi");
                            serializer.text(this.getImsi());
                            serializer.endTag("", "imsi");

                            serializer.startTag("", "seid");
                            serializer.text(this.getSeid());
                            serializer.endTag("", "seid");
                        }
                        serializer.endTag("", "carrier");

                        serializer.startTag("", "te"); // TE信息（移动终端信息）
                        {
                            serializer.startTag("", "imei");
                            serializer.text(this.getImei());
                            serializer.endTag("", "imei");

                            serializer.startTag("", "phone");
                            serializer.text(this.getPhone());
                            serializer.endTag("", "phone");
                        }
                        serializer.endTag("", "te");

                        // These two elements follow te and close out business; this message writes
                        // no TaskIndex.
                        serializer.startTag("", "readType");
                        serializer.text(this.getReadType());
                        serializer.endTag("", "readType");
                        
                        serializer.startTag("", "GpacData");
                        serializer.text(this.getGpacData());
                        serializer.endTag("", "GpacData");
                    }
                    serializer.endTag("", "business");

                    serializer.startTag("", "mac");
                    // Last child of tsm, holding the value calMac stored at the start of this
                    // call.
                    serializer.text(this.getMac());
                    serializer.endTag("", "mac");
                }
                serializer.endTag("", "tsm");
            }

            // endDocument closes the document and flushes the serializer, so the StringWriter
            // holds the complete text before toString is read.
            serializer.endDocument();
        } catch (IllegalArgumentException | IllegalStateException | IOException e1) {
            e1.printStackTrace();
            // The three caught exception kinds are rethrown wrapped in IllegalStateException;
            // other runtime exceptions from getters or the serializer pass through unwrapped.
            throw new IllegalStateException("上行报文生成失败", e1);
        }
        return writer.toString();
    }
}
