/*
 * Fills a TSM response object from an XML string, adding a certification status to the fields
 * inherited from TsmResponse. parseXml walks pull-parser events. The root tsm start tag supplies
 * the version, and leaf elements are read with nextText. A business element's children are read in
 * an inner loop until its end tag. A parse or I/O error is printed and stops parsing, keeping the
 * fields already set.
 */
package chinatelecom.mwallet.tsm;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class TsmResponseParser extends TsmResponse {
    /**
     * Set only from a certificationStatus child of business; stays null if the response has none.
     */
    private String certificationStatus;

    public String getCertificationStatus()
    {
        return certificationStatus;
    }

    public void setCertificationStatus(String certificationStatus)
    {
        this.certificationStatus = certificationStatus;
    }

    @Override
    public void parseXml(String xml)
    {
        ByteArrayInputStream inStream = null;
        try {
            // The string is encoded as UTF-8, and the same encoding is given to setInput, so
            // non-ASCII text survives.
            inStream = new ByteArrayInputStream(xml.getBytes("UTF-8"));
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser xpp = factory.newPullParser();
            xpp.setInput(inStream, "UTF-8");
            int eventType = xpp.getEventType();
            String attrStrVal = "";
            while(eventType != XmlPullParser.END_DOCUMENT)
            {
                String nodeName = xpp.getName();
                // Events without a name, such as text between tags, are skipped here.
                if(nodeName == null || nodeName.equals("")) {
                    eventType = xpp.next();
                    continue;
                }
                if("tsm".equals(nodeName) && eventType == XmlPullParser.START_TAG) {
                    // getAttributeValue returns null when the attribute is absent, so the version
                    // can be set to null.
                    attrStrVal = xpp.getAttributeValue("", "version");
                    setVersion(attrStrVal);
                } else if("keyVersion".equals(nodeName)) {
                    // nextText leaves the parser on this element's end tag, so the next() at the
                    // bottom steps past it.
                    setKeyVersion(xpp.nextText());
                } else if("keyIndex".equals(nodeName)) {
                    setKeyIndex(xpp.nextText());
                } else if("clientType".equals(nodeName)) {
                    setClientType(xpp.nextText());
                } else if("business".equals(nodeName) && eventType == XmlPullParser.START_TAG) {
                    attrStrVal = xpp.getAttributeValue("", "type");
                    setBusinessType(attrStrVal);

                    eventType = xpp.next();
                    String sectionName;
                    // Each child is consumed by nextText up to its own end tag, so the first
                    // END_TAG seen here is the closing business tag.
                    while (eventType != XmlPullParser.END_TAG) {
                        sectionName = xpp.getName();
                        if(eventType == XmlPullParser.TEXT) {
                            // whitespace or other text between child elements: nothing to read
                        } else if("traceNo".equals(sectionName)) {
                            setTraceNo(xpp.nextText());
                        } else if("operationResult".equals(sectionName)) {
                            setOperationResult(xpp.nextText());
                        } else if("resultDes".equals(sectionName)) {
                            setResultDes(xpp.nextText());
                        } else if("finishFlag".equals(sectionName)) {
                            setFinishFlag(xpp.nextText());
                        } else if("certificationStatus".equals(sectionName)) {
                            setCertificationStatus(xpp.nextText());
                        } else {
                            // Unknown children are skipped; one holding nested elements makes
                            // nextText throw, which ends parsing.
                            xpp.nextText();
                        }
                        eventType = xpp.next();
                    }
                } else if("mac".equals(nodeName)) {
                    setMac(xpp.nextText());
                } else if("tsm".equals(nodeName) && eventType == XmlPullParser.END_TAG) {
                    // closing root tag: nothing to read
                } else {
                    // Unknown top-level elements are skipped the same way.
                    xpp.nextText();
                }
                eventType = xpp.next();
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if(inStream != null) {
                try {
                    inStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }
}
