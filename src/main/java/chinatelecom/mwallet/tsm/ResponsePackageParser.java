/*
 * Parses a downstream TSM XML message into this object's fields by walking pull-parser events
 * once, from the start to END_DOCUMENT. Leaf elements are read with nextText, which also consumes
 * their end tags, so each loop sees only end tags of container elements. The business element gets
 * its own nested loop, and CAPDUList a further one that turns each CAPDUInfomation into an
 * ApduResponse. keyVersion, keyIndex, clientType and mac go to BaseBeanRes setters, while business
 * contents fill the fields here. Call parserXmlPackage with one message, then read the getters.
 */
package chinatelecom.mwallet.tsm;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import chinatelecom.mwallet.apdu.ApduResponse;
import chinatelecom.mwallet.base.BaseBeanRes;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class ResponsePackageParser extends BaseBeanRes {
	// TSM下行报文版本
	private String version;

	// 操作结果
	private String operationResult;

	// 交易流水号
	private String traceNo;

	// 结果描述
	private String resultDes;

	// APDU列表
	private List<ApduResponse> resApduInfoList;
	// 完成标识
	private String finishFlag;

	// 当前的taskIndex
	private String taskIndex;

	public String getFinishFlag() {
		return finishFlag;
	}

	/**
	 * Overrides the BaseBeanRes getter, so code holding the base type reads the value parsed here.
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

	/**
	 * Holds the raw TaskIndex text, not the short that the request packages carry.
	 */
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

	/**
	 * 解析下行XML报文信息
	 */
	public void parserXmlPackage(String str) {
		// A fresh list on every call, so entries never accumulate across messages. Other fields
		// are overwritten only when their element is present, so otherwise they keep values from
		// an earlier parse.
		resApduInfoList = new ArrayList<ApduResponse>();
		ByteArrayInputStream srcStream = null;

		try {
			// UTF-8 is a charset every Java runtime must support, so the
			// UnsupportedEncodingException branch below is not reached.
			srcStream = new ByteArrayInputStream(str.getBytes("UTF-8"));
			XmlPullParser pullParser = XmlPullParserFactory.newInstance()
					.newPullParser();
			pullParser.setInput(srcStream, "UTF-8");
			int eventType = pullParser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				// getName returns null for text events, so whitespace between elements is passed
				// over here.
				String nodeName = pullParser.getName();
				if (nodeName != null && !nodeName.equals("")) {
					if ("tsm".equals(nodeName)
							&& eventType == XmlPullParser.START_TAG) {
						setVersion(pullParser.getAttributeValue("", "version"));
					} else if ("keyVersion".equals(nodeName)) {
						setKeyVersion(pullParser.nextText());
					} else if ("keyIndex".equals(nodeName)) {
						setKeyIndex(pullParser.nextText());
					} else if ("clientType".equals(nodeName)) {
						setClientType(pullParser.nextText());
						// 单独处理business节点标签
					} else if ("business".equals(nodeName)
							&& eventType == XmlPullParser.START_TAG) {
						// The type attribute becomes businessType before the loop over the
						// children.
						setBusinessType(pullParser.getAttributeValue("", "type"));
						eventType = pullParser.next();
						// The first END_TAG met at this level is business's own, because every
						// child handler below consumes its own end tag.
						while (eventType != XmlPullParser.END_TAG) {
							nodeName = pullParser.getName(); // 得到当前的标签名

							if ("traceNo".equals(nodeName)) { // 交易流水号
								setTraceNo(pullParser.nextText());
							} else if ("operationResult".equals(nodeName)) { // 操作结果
								setOperationResult(pullParser.nextText());
							} else if ("resultDes".equals(nodeName)) { // 结果描述
								setResultDes(pullParser.nextText());

							} else if ("finishFlag".equals(nodeName)) { // 交易是否完成标识
								setFinishFlag(pullParser.nextText());
							} else if ("CAPDUList".equals(nodeName)
									&& eventType == XmlPullParser.START_TAG) {
								eventType = pullParser.next(); // 进入CAPDUInfomation标签

								// nodeName is not refreshed inside this loop and stays
								// "CAPDUList", so the first END_TAG reached at list level ends it.
								// End tags of the children never arrive here.
								while (!(eventType == XmlPullParser.END_TAG && nodeName
										.equals("CAPDUList"))) {
									if ("CAPDUInfomation".equals(pullParser
											.getName())
											&& eventType == XmlPullParser.START_TAG) {
										ApduResponse resApduInfoTemp = new ApduResponse();
										List<String> sw = new ArrayList<String>();
										eventType = pullParser.next(); // 进入子节点
										String tagName;
										// Stops at the end tag of CAPDUInfomation. For example,
										// index text "2" becomes 2 through Integer.valueOf, and
										// two SW children "a" then "b" give the SW list [a, b].
										while (eventType != XmlPullParser.END_TAG) {
											tagName = pullParser.getName();
											if ("index".equals(tagName)) {
												// Non-numeric index text throws
												// NumberFormatException, which none of the catch
												// blocks handle, so it reaches the caller.
												resApduInfoTemp
														.setIndex(Integer
																.valueOf(pullParser
																		.nextText()));

											} else if ("APDU".equals(tagName)) {
												resApduInfoTemp
														.setApdu(pullParser
																.nextText());

											} else if ("SW".equals(tagName)) {
												sw.add(pullParser.nextText());
											} else if (eventType != XmlPullParser.TEXT) {
												pullParser.nextText();
											}
											eventType = pullParser.next();
										}
										// The SW list is attached only after all children are
										// read, so it keeps document order.
										resApduInfoTemp.setSw(sw);
										resApduInfoList.add(resApduInfoTemp);
									}
									eventType = pullParser.next();
								}
							} else if ("TaskIndex".equals(nodeName)) { // 当前的taskIndex
								setTaskIndex(pullParser.nextText());
							} else if (eventType != XmlPullParser.TEXT) {
								pullParser.nextText();
							}
							eventType = pullParser.next();
						}
					}
					else if ("mac".equals(nodeName)) {
						setMac(pullParser.nextText());
					} else if (!("tsm".equals(nodeName) && eventType == XmlPullParser.END_TAG)) {
						pullParser.nextText();
					}
				}
				eventType = pullParser.next();
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			throw new IllegalStateException("下行报文解析失败", e);
		} catch (IOException e) {
			e.printStackTrace();
			throw new IllegalStateException("下行报文解析失败", e);
		} finally {
			// Closed on every path, including the rethrown ones.
			if (srcStream != null) {
				try {
					srcStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public void setFinishFlag(String finishFlag) {
		this.finishFlag = finishFlag;
	}

	@Override
	public void setOperationResult(String operationResult) {
		this.operationResult = operationResult;
	}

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
