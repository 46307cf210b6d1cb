/*
 * Parses a TSM XML response that describes a card and its applet into this bean. Envelope values
 * go to setters inherited from BaseBeanRes. Business children go either to this class's own fields
 * or to a CardInfo created for each parse, and a CAPDUList becomes a list of ApduResponse. The
 * walk is event-driven through XmlPullParser, with nested loops for business, CAPDUList and
 * CAPDUInfomation that each stop at the first END_TAG they see. The getters reflect the latest
 * parserXmlPackage call, or whatever the setters stored after it.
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
import chinatelecom.mwallet.apdu.CardInfo;
import chinatelecom.mwallet.base.BaseBeanRes;

public class TsmCardResponse extends BaseBeanRes {
	private String version; 
	private String traceNo;
	private String operationResult;
	private String resultDes;
	private String finishFlag;
	private String taskIndex;
	
	/**
	 * Replaced by a new CardInfo in each parse once the parser is set up, so card values from an
	 * earlier response do not carry over.
	 */
	private CardInfo cardInfo;
	/**
	 * After a parse this is null unless the response contained a CAPDUList, so null means no
	 * CAPDUList rather than an empty one.
	 */
	private List<ApduResponse> resApduInfoList;
	
	public CardInfo getCardInfo() {
		return cardInfo;
	}
	public String getFinishFlag() {
		return finishFlag;
	}
	/**
	 * Overrides the BaseBeanRes accessor to return this class's own field, which parserXmlPackage
	 * fills from business/operationResult.
	 */
	@Override
	public String getOperationResult() {
		return operationResult;
	}
	public List<ApduResponse> getResApduInfoList() {
		return resApduInfoList;
	}
	public String getResultDes() {
		return resultDes;
	}
	public String getTaskIndex() {
		return taskIndex;
	}
	@Override
	public String getTraceNo() {
		return traceNo;
	}
	public String getVersion() {
		return version;
	}
	
	public void parserXmlPackage(String xmlStr){
		// Cleared first so that a response without CAPDUList reports null instead of the APDUs of
		// an earlier parse.
		resApduInfoList = null;
		
		 ByteArrayInputStream in = null;
	        try 
	        {
	            in = new ByteArrayInputStream(xmlStr.getBytes("UTF-8"));
	           
	            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
	            XmlPullParser xmlPullParser = factory.newPullParser();
	            xmlPullParser.setInput(in, "UTF-8");
	      
	            int eventType = xmlPullParser.getEventType();
	            
	            // Created only after the factory and setInput have succeeded; if either throws,
	            // the previous CardInfo stays. Every card tag below writes into this instance
	            // through getCardInfo, so it is non-null for the rest of the loop.
	            this.setCardInfo(new CardInfo());
	            
	            // Advances with next() at the end of each pass. Branches that call nextText leave
	            // the parser on the element's END_TAG, so the following next() moves past that
	            // element.
	            while (eventType != XmlPullParser.END_DOCUMENT)
	            {
	            	String element = xmlPullParser.getName();
	                if (( null == element) || element.equals("")) 
	                {
	                    // events without a tag name are skipped
	                }
	                else if ("tsm".equals(element) && eventType==XmlPullParser.START_TAG)
	                {
	                	// Null when the tsm tag has no version attribute.
	                	String version = xmlPullParser.getAttributeValue("", "version");
	                	setVersion(version);
	                }
	                else if (("keyVersion").equals(element)) 
	                {
	                	// keyVersion, keyIndex, clientType, the business type and mac go through
	                	// setters inherited from BaseBeanRes rather than to fields declared here.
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
	                	// This loop reads the children of business until the first END_TAG. Each
	                	// handled child is consumed through its own end tag, so the END_TAG that
	                	// stops the loop is the one closing business. Whitespace TEXT has a null
	                	// name and matches nothing.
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
	                        else if(("uID").equals(businessElement))
	                        {
	                        	getCardInfo().setuID(xmlPullParser.nextText());
	                        }
	                        else if (("cardAvailableSpace").equals(businessElement)) 
	                        {
	                        	getCardInfo().setCardAvailableSpace(xmlPullParser.nextText()); 
	                        }
	                        else if (("appAID").equals(businessElement)) 
	                        {
	                        	getCardInfo().setAppletAID(xmlPullParser.nextText()); 
	                        }
	                        else if (("appName").equals(businessElement)) 
	                        {
	                        	getCardInfo().setAppletName(xmlPullParser.nextText()); 
	                        }
	                        else if (("appType").equals(businessElement)) 
	                        {
	                        	getCardInfo().setAppletType(xmlPullParser.nextText()); 
	                        }
	                        else if (("appIcon").equals(businessElement)) 
	                        {
	                        	getCardInfo().setAppletIcon(xmlPullParser.nextText()); 
	                        }
	                        else if (("appRank").equals(businessElement)) 
	                        {
	                        	getCardInfo().setAppletRank(xmlPullParser.nextText()); 
	                        }
	                        else if (("appDownloadCount").equals(businessElement)) 
	                        {
	                        	getCardInfo().setAppletDownloadCount(xmlPullParser.nextText()); 
	                        }
	                        else if (("appletVersion").equals(businessElement)) 
	                        {
	                        	getCardInfo().setAppletVersion(xmlPullParser.nextText());
	                        }
	                        else if (("appletSize").equals(businessElement)) 
	                        {
	                        	getCardInfo().setAppletSize(xmlPullParser.nextText()); 
	                        }
	                        else if (("appProvidor").equals(businessElement)) 
	                        {
	                        	getCardInfo().setAppletProvider(xmlPullParser.nextText()); 
	                        }
	                        else if(("isIncludeApp").equals(businessElement))
	                        {
	                        	getCardInfo().setIsIncludeApp(xmlPullParser.nextText());
	                        }
	                        else if (("appVersion").equals(businessElement)) 
	                        {
	                        	getCardInfo().setAppVersion(xmlPullParser.nextText()); 
	                        }
	                        else if (("applicationSize").equals(businessElement)) 
	                        {
	                        	getCardInfo().setAppSize(xmlPullParser.nextText()); 
	                        }
	                        else if (("appPackage").equals(businessElement)) 
	                        {
	                        	getCardInfo().setAppPacketName(xmlPullParser.nextText());
	                        }
	                        else if (("appDownloadURL").equals(businessElement)) 
	                        {
	                        	getCardInfo().setAppDownloadURL(xmlPullParser.nextText());
	                        }
	                        else if (("GpacResult").equals(businessElement)) 
	                        {
	                        	getCardInfo().setGpacResult(xmlPullParser.nextText());
	                        }
	                        else if (("CAPDUList").equals(businessElement) && evlmentType == XmlPullParser.START_TAG) 
	                        {
	                        	// A new list is made for each CAPDUList tag, so if a response held
	                        	// two CAPDUList elements, only the entries of the last one would
	                        	// remain.
	                        	resApduInfoList = new ArrayList<ApduResponse>();
	                        	
	                        	int element2 = xmlPullParser.next();
	                        	
	                        	while (element2 != XmlPullParser.END_TAG) 
	                            {
	                                // Example:
	                                // <CAPDUInfomation><index>2</index><APDU>a</APDU><SW>s1</SW><SW>s2</SW></CAPDUInfomation>
	                                // adds one ApduResponse with index 2, APDU "a" and SW list
	                                // [s1, s2].
	                                if (("CAPDUInfomation").equals(xmlPullParser.getName()) && element2 == XmlPullParser.START_TAG) 
	                                {
	                                    ApduResponse apduInfo = new ApduResponse();
	                                    // A new object and SW list for each entry, so SW values
	                                    // never mix between entries.
	                                    List<String> StringArray = new ArrayList<String>();

	                                    int element3 = xmlPullParser.next();
	                    
	                                    while(element3 != XmlPullParser.END_TAG)
	                                    {
	                                    	String rspApduElement = xmlPullParser.getName();
	                                    	
	                                        if ("index".equals(rspApduElement)) 
	                                        {
	                                            String indexStr = xmlPullParser.nextText();
	                                            // A non-numeric index throws NumberFormatException.
	                                            // It is unchecked and not caught below, so it leaves
	                                            // parserXmlPackage after finally closes the stream,
	                                            // and the list keeps only the entries added before
	                                            // it.
	                                            apduInfo.setIndex(Integer.valueOf(indexStr).intValue());//设置CAPDUID
	                                        }
	                                        else if ("APDU".equals(rspApduElement)) 
	                                        {
	                                            apduInfo.setApdu(xmlPullParser.nextText());//设置APDU指令
	                                        }
	                                        else if ("SW".equals(rspApduElement))
	                                        {
	                                            // SW may repeat; every occurrence is kept in
	                                            // document order.
	                                            StringArray.add(xmlPullParser.nextText());//添加SW标志到APDU指令集合里面
	                                        }
	                                        else if (element3 != XmlPullParser.TEXT)
	                                        {
	                                        	xmlPullParser.nextText();
	                                        }
	                                        
	                                        element3 = xmlPullParser.next();
	                                    }
	                                    // Set after the inner loop so that every SW of the entry
	                                    // is included.
	                                    apduInfo.setSw(StringArray);//设置SW标志到APDU对象，
	                                    resApduInfoList.add(apduInfo);//把这个APDU对象添加到响应列表中
	                                } 
	                                else if (element2 != XmlPullParser.TEXT)
	                                {
	                                	xmlPullParser.nextText();
	                                }
	                                
	                                element2 = xmlPullParser.next();
	                            }
	                        }
	                        else if (("TaskIndex").equals(businessElement)) 
	                        {
	                        	// The capitalised TaskIndex tag is stored through this class's own
	                        	// setter and exposed by getTaskIndex.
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
	                	// Any other named START_TAG at the top level has its text read and
	                	// dropped.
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
	
	/**
	 * The next parserXmlPackage call overwrites this with a new CardInfo.
	 */
	public void setCardInfo(CardInfo cardInfo) {
		this.cardInfo = cardInfo;
	}
	public void setFinishFlag(String finishFlag) {
		this.finishFlag = finishFlag;
	}
	@Override
	public void setOperationResult(String operationResult) {
		this.operationResult = operationResult;
	}
	/**
	 * The next parserXmlPackage call resets this to null before parsing.
	 */
	public void setResApduInfoList(List<ApduResponse> resApduInfoList) {
		this.resApduInfoList = resApduInfoList;
	}
	public void setResultDes(String resultDes) {
		this.resultDes = resultDes;
	}
	public void setTaskIndex(String taskIndex) {
		this.taskIndex = taskIndex;
	}
	@Override
	public void setTraceNo(String traceNo) {
		this.traceNo = traceNo;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	
	
}
