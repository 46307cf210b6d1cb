/*
 * Holds the fields of an IC card session upload message and turns them into one XML string through
 * buildPackage. Callers set the fields and call buildPackage. It stores the fixed MAC, then writes
 * a tsm root with the key and client values inherited from BaseBeanReq. Next comes a business
 * element with trace, carrier and terminal data, then the RAPDU results only when resApduInfoList
 * is non-null, then sessionID and TaskIndex in every case. The mac closes the document. Unlike the
 * execution-result message, a null list leaves the results out with nothing written in their
 * place.
 */
package chinatelecom.mwallet.tsm;

import android.util.Xml;

import java.io.IOException;
import java.io.StringWriter;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import chinatelecom.mwallet.apdu.ApduResponse;
import chinatelecom.mwallet.base.BaseBeanReq;
import chinatelecom.mwallet.util.CryptoUtils;

/**
 * IC卡会话接口报文处理类
 * @see chinatelecom.mwallet.base.BaseBeanReq
 *
 */
public class SessionApduPackage extends BaseBeanReq{
	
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
	private String readType;// 读取类型
	private String GpacData; // GPAC数据
	//TE标签
	private String imei;
	private String phone;

	//RAPDUList标签
	private List<ApduResponse> resApduInfoList;
	/**
	 * Sent as the Result element only when resApduInfoList is non-null.
	 */
	private String result;
	// TaskIndex标签
	private short taskIndex;
	// sessionID
	private String sessionID;

    /**
     * 设置固定MAC值
     */
    private void calMac() {
        // Runs first in every buildPackage call, so any MAC set earlier through setMac is
        // overwritten before the mac element is written.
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

	public List<ApduResponse> getResApduInfoList() {
		return resApduInfoList;
	}
	
	public String getResult() {
		return result;
	}

    public String getSeid() {
        return seid;
    }
	
    public String getSessionID() {
		return sessionID;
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

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

	/**
	 * Assigns without this., which works only because the parameter gpacData differs in case from
	 * the field GpacData; naming the parameter GpacData would turn this into a self-assignment.
	 */
	public void setGpacData(String gpacData) {
		GpacData = gpacData;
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

	/**
	 * Keeps the caller's list object itself, so later changes to that list show up in the next
	 * buildPackage call.
	 */
	public void setResApduInfoList(List<ApduResponse> resApduInfoList) {
		this.resApduInfoList = resApduInfoList;
	}
	
	public void setResult(String result) {
		this.result = result;
	}

    public void setSeid(String seid) {
        this.seid = seid;
    }

    public void setSessionID(String sessionID) {
		this.sessionID = sessionID;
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

    /**
     * 生成报文
     */
    public String buildPackage() {
        // Must run before serialization, because the final mac element reads getMac().
        this.calMac();

        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        try {
            serializer.setOutput(writer);
            serializer.startDocument("UTF-8", true);
            {
                // tsm
                serializer.startTag("", "tsm");
                // XmlSerializer accepts an attribute only straight after its startTag, so this
                // call cannot move below the keyVersion child.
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

                    // Has to stay directly after the business startTag, before traceNo is started.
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

                        // 有执行结果时才上送RAPDUList和Result
                        if (this.getResApduInfoList() != null) {
                            // A non-null but empty list still writes an empty RAPDUList and a
                            // Result. A null list writes neither, and business goes straight from
                            // te to sessionID.
                            serializer.startTag("", "RAPDUList");
                            // Each ApduResponse becomes one GAPDUInfomation element, in list
                            // order. For example, an entry with index 5 and one status string
                            // yields index "5", its APDU, then a single SW element.
                            for (ApduResponse apdu : this.getResApduInfoList()) {
                                serializer.startTag("", "GAPDUInfomation");
                                serializer.startTag("", "index");
                                serializer.text(String.valueOf(apdu.getIndex()));
                                serializer.endTag("", "index");
                                serializer.startTag("", "APDU");
                                serializer.text(apdu.getApdu());
                                serializer.endTag("", "APDU");
                                // One SW element per status entry and none for an empty list;
                                // getSw() must return a list, since size() and get(i) are called
                                // on it.
                                for (int i = 0; i < apdu.getSw().size(); i++) {
                                    serializer.startTag("", "SW");
                                    serializer.text(apdu.getSw().get(i));
                                    serializer.endTag("", "SW");
                                }
                                serializer.endTag("", "GAPDUInfomation");
                            }
                            serializer.endTag("", "RAPDUList");
                            serializer.startTag("", "Result");
                            serializer.text(this.getResult());
                            serializer.endTag("", "Result");
                        }
                        // sessionID and TaskIndex are written whatever the list holds, sessionID
                        // first, making TaskIndex the last child of business.
                        serializer.startTag("", "sessionID");
                        serializer.text(this.getSessionID());
                        serializer.endTag("", "sessionID");
                        serializer.startTag("", "TaskIndex");
                        // Converted by CryptoUtils.shortToBcd and then bcdToString rather than by
                        // String.valueOf.
                        serializer.text(CryptoUtils.bcdToString(CryptoUtils.shortToBcd(this
                                .getTaskIndex())));
                        serializer.endTag("", "TaskIndex");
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
