/*
 * Parses a TSM XML response that carries command APDUs. Envelope values go into the setters
 * inherited from TsmResponse, and each CAPDUInfomation element becomes an ApduResponse in
 * apduInfoList. parseXml walks the whole document itself rather than calling the superclass
 * version, and adds a nested descent through business, CAPDUList and CAPDUInfomation.
 * getApduInfoList returns null until parseXml has run, because the list is only created there.
 */
package chinatelecom.mwallet.tsm;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import chinatelecom.mwallet.apdu.ApduResponse;

public class TsmApduResponse extends TsmResponse {
	/**
	 * Created afresh at the start of each parseXml call, so a second parse replaces the entries
	 * instead of appending to them. The getter returns this same list object.
	 */
	private List<ApduResponse> apduInfoList;
	/**
	 * Filled from the text of a TaskIndex element found directly inside business.
	 */
	private String taskIndex;
	public List<ApduResponse> getApduInfoList() {
		return apduInfoList;
	}
	
	@Override
	public void parseXml(String xmlStr){
		// Because the list is reset here, entries never build up across calls. If parsing stops
		// partway, the list keeps the APDUs read before the failure.
		apduInfoList = new ArrayList<ApduResponse>();//定义一个APDU接收解析出来的数据 就是一包
        
        // Declared outside the try so that the finally block can close it however the parse ends.
        ByteArrayInputStream in = null;
        
        try 
        {
            in = new ByteArrayInputStream(xmlStr.getBytes("UTF-8"));
          
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser xmlPullParser = factory.newPullParser();
            xmlPullParser.setInput(in, "UTF-8");

            // The loop moves one event at a time, using next() at the bottom. Every branch that
            // calls nextText leaves the parser on that element's END_TAG, so the following next()
            // steps past it and that end tag is never seen here by name.
            int eventType = xmlPullParser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT)
            {
            	String element = xmlPullParser.getName();
                if (( null == element) || element.equals("")) 
                {
                    // events without a tag name are skipped
                }
                else if ("tsm".equals(element) && eventType==XmlPullParser.START_TAG)
                {
                	// getAttributeValue returns null when the attribute is absent, and version is
                	// then set to null.
                	String version = xmlPullParser.getAttributeValue("", "version");
                	setVersion(version);            
                }
                else if (("keyVersion").equals(element)) 
                {
                	// nextText requires the parser to sit on a START_TAG. It returns the element's
                	// text, or an empty string for an empty element, and leaves the parser on the
                	// matching END_TAG.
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
                	// This loop reads the children of business and stops at the first END_TAG it
                	// meets. That END_TAG is the one closing business only because each matched
                	// child is consumed through its own end tag. Whitespace between tags arrives
                	// as TEXT with a null name and matches no branch.
                	int evlmentType = xmlPullParser.next();
                	while (evlmentType != XmlPullParser.END_TAG)//到标签的结束为止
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
                        else if (("CAPDUList").equals(businessElement) && evlmentType == XmlPullParser.START_TAG) 
                        {
                        	// Example:
                        	// <CAPDUList><CAPDUInfomation><index>1</index><APDU>a</APDU><SW>s1</SW><SW>s2</SW></CAPDUInfomation></CAPDUList>
                        	// adds one ApduResponse with index 1, APDU "a" and SW list [s1, s2].
                        	int element2 = xmlPullParser.next();
                        	
                        	while (element2 != XmlPullParser.END_TAG) 
                            {
                                // Only a START_TAG named CAPDUInfomation starts a new entry;
                                // whitespace TEXT between entries just advances.
                                if (("CAPDUInfomation").equals(xmlPullParser.getName()) && element2 == XmlPullParser.START_TAG) 
                                {
                                    // A new object and a new SW list for each entry, so values
                                    // never carry over from one entry to the next.
                                    ApduResponse apduInfo = new ApduResponse();
                                    List<String> StringArray = new ArrayList<String>();

                                    int element3 = xmlPullParser.next();
                    
                                    while(element3 != XmlPullParser.END_TAG)
                                    {
                                    	String rspApduElement = xmlPullParser.getName();
                                    	
                                        if ("index".equals(rspApduElement)) 
                                        {
                                            String indexStr = xmlPullParser.nextText();
                                            // Integer.valueOf throws NumberFormatException on
                                            // non-numeric text. That exception is not among those
                                            // caught below, so it leaves parseXml once the finally
                                            // block has closed the stream.
                                            apduInfo.setIndex(Integer.valueOf(indexStr).intValue());//设置CAPDUID
                                        }
                                        else if ("APDU".equals(rspApduElement)) 
                                        {
                                            apduInfo.setApdu(xmlPullParser.nextText());//设置APDU指令
                                        }
                                        else if ("SW".equals(rspApduElement))
                                        {
                                            // SW may appear several times; each text is appended
                                            // in document order.
                                            StringArray.add(xmlPullParser.nextText());//添加SW标志到APDU指令集合里面
                                        }
                                        else if (element3 != XmlPullParser.TEXT)
                                        {
                                        	xmlPullParser.nextText();
                                        }
                                        
                                        element3 = xmlPullParser.next();
                                    }
                                    // Attached after the loop so that the list holds every SW of
                                    // this entry.
                                    apduInfo.setSw(StringArray);//设置SW标志到APDU对象，
                                    apduInfoList.add(apduInfo);//把这个APDU对象添加到响应列表中
                                } 
                                element2 = xmlPullParser.next();
                            }
                        	
                        }
                        else if (("TaskIndex").equals(businessElement)) 
                        {
                        	setTaskIndex(xmlPullParser.nextText());
                        }
                        else if (evlmentType != XmlPullParser.TEXT)
                        {
                        	xmlPullParser.nextText();
                        }
                        
                        evlmentType = xmlPullParser.next();
                    }
                }
                else if (("mac").equals(element))
                {
                	String mac = xmlPullParser.nextText();
                	setMac(mac);
                }
                else if (("tsm").equals(element) && eventType == XmlPullParser.END_TAG) 
                {
                   
                }
                else
                {
                	// Any other named START_TAG at this level has its text read and dropped.
                	xmlPullParser.nextText();
                }
                eventType = xmlPullParser.next();
            }
        }
        catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        finally
        {
            // in is still null if the failure came before the stream was created.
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
	
	public void setTaskIndex(String taskIndex) {
		this.taskIndex = taskIndex;
	}
}
