/*
 * Holds the envelope of a TSM XML response and fills it in parseXml with a single streaming
 * XmlPullParser pass. The envelope is the tsm version attribute, key version and index, client
 * type, business type with its result fields, and mac. Only operationResult and finishFlag have
 * getters here. TsmApduResponse reuses these public setters and overrides parseXml to read more
 * out of the business element.
 */
package chinatelecom.mwallet.tsm;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import chinatelecom.mwallet.annotation.ResponseField;
import chinatelecom.mwallet.annotation.ResponseType;

/**
 * The annotation values match the XML names the parser reads: tsm for the root, and keyVersion,
 * keyIndex, clientType and business for the annotated setters.
 */
@ResponseType(value="tsm")
public class TsmResponse {
	private String version; 
	private String keyVersion;
	private String keyIndex; 
	private String clientType;
	private String businessType;
	private String traceNo;
	private String operationResult;
	private String resultDes;
	private String finishFlag;
	private String mac; 
	public String getOperationResult() {
		return operationResult;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public String getFinishFlag() {
		return finishFlag;
	}
	@ResponseField(key="keyVersion")
	public void setKeyVersion(String keyVersion) {
		this.keyVersion = keyVersion;
	}
	@ResponseField(key="keyIndex")
	public void setKeyIndex(String keyIndex) {
		this.keyIndex = keyIndex;
	}
	@ResponseField(key="clientType")
	public void setClientType(String clientType) {
		this.clientType = clientType;
	}
	@ResponseField(key="business")
	public void setBusinessType(String businessType) {
		this.businessType = businessType;
	}
	public void setTraceNo(String traceNo) {
		this.traceNo = traceNo;
	}
	public void setOperationResult(String operationResult) {
		this.operationResult = operationResult;
	}
	public void setResultDes(String resultDes) {
		this.resultDes = resultDes;
	}
	public void setFinishFlag(String finishFlag) {
		this.finishFlag = finishFlag;
	}
	public void setMac(String mac) {
		this.mac = mac;
	}
	/**
	 * xmlStr must be non-null, because a NullPointerException from getBytes is not caught. Fields
	 * are not reset first, so any value absent from this response keeps what an earlier parse or
	 * setter stored.
	 */
	public void parseXml(String xmlStr) {
		
        ByteArrayInputStream in = null;
        
        try 
        {
            in = new ByteArrayInputStream(xmlStr.getBytes("UTF-8"));//去xmlStr中的数据生成一返回数据流
            
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();// factory封装了parser本身，是创建一个 XMLPULL parser的工厂类。
            XmlPullParser xmlPullParser = factory.newPullParser();// pullparser可以看成是一种新的读取xml文件方式，他是边读边解析，有了event事件的触发机制
            xmlPullParser.setInput(in, "UTF-8");//指定pullparser需要解析的xml文件流，同时指定数据流的编码方式
            // The first event is START_DOCUMENT, whose null name is skipped by the first branch.
            int eventType = xmlPullParser.getEventType();//获取xml文件开始元素的event事件
            
            while (eventType != xmlPullParser.END_DOCUMENT) //xml文件结束的标志
            {
            	String element = xmlPullParser.getName();//返回标签的名字，例如‘tsm’
                if (( null == element) || element.equals("")) 
                {
                    // events without a tag name are skipped
                }
                else if ("tsm".equals(element) && eventType==XmlPullParser.START_TAG) //判断是否是开始标签<tsm ,开始标签元素和Element都是同样的字符tsm,
                {
                	String version = xmlPullParser.getAttributeValue("", "version");
                	setVersion(version);
                }
                else if (("keyVersion").equals(element)) 
                {
                	// nextText leaves the parser on the END_TAG of keyVersion, and the next() at
                	// the bottom steps past it. There is no catch-all branch here, so unknown
                	// top-level elements are walked event by event, and keyVersion, keyIndex,
                	// clientType and mac nested inside them are still read.
                	String keyVersion = xmlPullParser.nextText();
                	setKeyVersion(keyVersion);
                }
                else if (("keyIndex").equals(element)) 
                {
                	String keyIndex = xmlPullParser.nextText();
                	setKeyIndex(keyIndex);
                }
                else if(("clientType").equals(element))
                {
                	String clientType = xmlPullParser.nextText();
                	setClientType(clientType);
                }
                else if(("business").equals(element)&&eventType==XmlPullParser.START_TAG)
                {
                	String businessType = xmlPullParser.getAttributeValue("", "type");
                	setBusinessType(businessType);
                	// This loop stops at the first END_TAG. Matched children are read through
                	// their end tags and all other child elements are skipped whole, so that
                	// END_TAG belongs to business itself.
                	int evlmentType = xmlPullParser.next();
                	while (evlmentType != XmlPullParser.END_TAG)
                    {
                        String businessElement =  xmlPullParser.getName();
                        if(("traceNo").equals(businessElement))
                        {
                        	String traceNo = xmlPullParser.nextText();
                        	setTraceNo(traceNo);
                        }
                        else if(("operationResult").equals(businessElement))
                        {
                        	String operationResult = xmlPullParser.nextText();
                        	setOperationResult(operationResult);
                        }
                        else if(("resultDes").equals(businessElement))
                        {
                        	String resultDes = xmlPullParser.nextText();
                        	setResultDes(resultDes);
                        }
                        else if(("finishFlag").equals(businessElement))
                        {
                        	String finishFlag = xmlPullParser.nextText();
                        	setFinishFlag(finishFlag);
                        }
                        else if (evlmentType == XmlPullParser.START_TAG)
                        {
                        	skipElement(xmlPullParser);
                        }
                        evlmentType = xmlPullParser.next();//business里面的节点遍历完后，又重新跳到下一个最开始的标签
                    }
                }
                else if (("mac").equals(element))
                {
                	String mac = xmlPullParser.nextText();
                	setMac(mac);
                }
                else if (("tsm").equals(element)) 
                {
                   
                }
                eventType = xmlPullParser.next();
            }
        }
        catch (UnsupportedEncodingException e) 
        {
            e.printStackTrace();
        }
        catch (XmlPullParserException e) 
        {
            e.printStackTrace();
        }
        catch (IOException e) 
        {
            e.printStackTrace();
        }
        finally
        {
            if (null != in)
            {
                try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
            }
        }	
	}
	/**
	 * Must be called with the parser on a START_TAG; depth starts at 1 for that open element.
	 * Example on <x><y/></x>: <y> raises depth to 2, </y> lowers it to 1 and </x> to 0, returning
	 * with the parser on </x> so the caller's next() moves past x. It returns early if the
	 * document ends.
	 */
	private static void skipElement(XmlPullParser parser) throws XmlPullParserException, IOException {
		int depth = 1;
		while (depth > 0) {
			int type = parser.next();
			if (type == XmlPullParser.START_TAG) {
				depth++;
			} else if (type == XmlPullParser.END_TAG) {
				depth--;
			} else if (type == XmlPullParser.END_DOCUMENT) {
				return;
			}
		}
	}
}
