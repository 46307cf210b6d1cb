package chinatelecom.mwallet.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import chinatelecom.mwallet.apdu.AppletDownloadedInfo;
import chinatelecom.mwallet.apdu.ChannelInfo;
import chinatelecom.mwallet.applet2.AppletDownloadedRes;
import chinatelecom.mwallet.applet2.AppletSearchParam;
import chinatelecom.mwallet.applet2.AppletSearchRes;
import chinatelecom.mwallet.applet2.AppletSearchResInfo;
import chinatelecom.mwallet.applet2.AppletTypeListRes;
import chinatelecom.mwallet.applet2.BusinessType30Request;
import chinatelecom.mwallet.applet2.TypeInfo;
import chinatelecom.mwallet.base.CarrierInfo;
import chinatelecom.mwallet.base.TransactionReq;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The annotation rules of XmlMapper / XmlTypedMapper. */
@RunWith(RobolectricTestRunner.class)
public class XmlMapperTest {

	static ByteArrayInputStream in(String xml) {
		return new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8));
	}

	@Test
	public void requestHasTheRootAttributesTheBusinessTypeAndWrappedItems() throws Exception {
		BusinessType30Request req = new BusinessType30Request();
		req.setKeyVersion("01");
		CarrierInfo carrier = new CarrierInfo();
		carrier.setSeid("1234");
		TransactionReq common = new TransactionReq();
		common.setTraceNo("42");
		AppletSearchParam param = new AppletSearchParam();
		param.setKeyword("bus");
		List<Object> business = new ArrayList<Object>();
		business.add(carrier);
		business.add(common);
		business.add(param);
		req.setBusiness(business);
		String xml = XmlMapper.toXml(req);
		assertTrue(xml, xml.contains("<tsm version=\"01\">"));
		assertTrue(xml, xml.contains("<keyVersion>01</keyVersion>"));
		assertTrue(xml, xml.contains("<business type=\"30\">"));
		// CarrierInfo has its own ResponseType: wrapped; null imsi left out
		assertTrue(xml, xml.contains("<carrier><seid>1234</seid></carrier>"));
		// plain beans are written inline
		assertTrue(xml, xml.contains("<traceNo>42</traceNo>"));
		assertTrue(xml, xml.contains("<keyword>bus</keyword>"));
		assertFalse(xml, xml.contains("<keyIndex>"));
	}

	@Test
	public void aliasAttributeFillsTheSetterAndNestedFieldsAreFound() throws Exception {
		AppletTypeListRes res = (AppletTypeListRes) XmlMapper.parseXml(AppletTypeListRes.class, TypeInfo.class,
				in("<tsm version=\"01\"><business type=\"30\"><operationResult>0000000</operationResult>"
						+ "<typeInfoList><typeInfo><typeID>1</typeID><typeName>Bank</typeName></typeInfo>"
						+ "<typeInfo><typeID>2</typeID><typeName>Bus</typeName></typeInfo></typeInfoList>"
						+ "</business></tsm>"));
		assertEquals("30", res.getBusinessType());
		assertEquals("0000000", res.getOperationResult());
		assertEquals(2, res.getList().size());
		assertEquals("Bus", res.getList().get(1).getTypeName());
	}

	@Test
	public void unknownElementsAndForeignListItemsAreSkipped() throws Exception {
		AppletSearchRes res = (AppletSearchRes) XmlMapper.parseXml(AppletSearchRes.class, AppletSearchResInfo.class,
				in("<tsm><extra><deep>x</deep></extra><business type=\"281\"><total>1</total><unknown>u</unknown>"
						+ "<appInfoList><Other><appAID>FF</appAID></Other>"
						+ "<AppInformation><appAID>A0</appAID><appState>4</appState><nothing/></AppInformation>"
						+ "</appInfoList></business></tsm>"));
		assertEquals("1", res.getTotal());
		assertEquals(1, res.getList().size());
		assertEquals("A0", res.getList().get(0).getAppletAID());
		// the subclass's key (appState) replaces the inherited one (appStatus)
		assertEquals("4", res.getList().get(0).getAppStatus());
		assertNull(res.getResultDes());
	}

	@Test
	public void typedListsPickTheItemClassByElementName() throws Exception {
		AppletDownloadedRes res = (AppletDownloadedRes) XmlTypedMapper.parseXmlTyped(AppletDownloadedRes.class,
				Arrays.<Class<?>> asList(AppletDownloadedInfo.class, ChannelInfo.class),
				in("<tsm><business type=\"312\"><appInfoList>"
						+ "<AppInformation><appAID>A1</appAID><appStatus>4</appStatus><isPresetApp>0</isPresetApp></AppInformation>"
						+ "<AppInformation><appAID>A2</appAID><appStatus>1</appStatus><isPresetApp>0</isPresetApp></AppInformation>"
						+ "</appInfoList><channelInfoList><ChannelInformation><channelType>2</channelType>"
						+ "</ChannelInformation></channelInfoList></business></tsm>"));
		// the bean's own rule keeps installed (4) entries only
		assertEquals(1, res.getAppInfomations().size());
		assertEquals("A1", res.getAppInfomations().get(0).getAppletAID());
		assertEquals("2", res.getChannelInfoList().get(0).getChannelType());
		assertEquals("312", res.getBusinessType());
	}
}
