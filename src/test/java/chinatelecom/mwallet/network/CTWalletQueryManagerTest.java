package chinatelecom.mwallet.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import chinatelecom.mwallet.CTWalletApplication;
import chinatelecom.mwallet.applet2.AppletDetailRes;
import chinatelecom.mwallet.applet2.AppletDownloadedRes;
import chinatelecom.mwallet.applet2.AppletInfoListRes;
import chinatelecom.mwallet.applet2.AppletSearchRes;
import chinatelecom.mwallet.applet2.AppletTypeListRes;
import chinatelecom.mwallet.applet2.ClientUpdateRes;
import chinatelecom.mwallet.applet2.ClientVersionRes;
import chinatelecom.mwallet.applet2.HelpUserRes;
import chinatelecom.mwallet.applet2.InformationUser;
import chinatelecom.mwallet.applet2.NoticeRes;
import chinatelecom.mwallet.applet2.RecommendedRes;
import chinatelecom.mwallet.applet2.ServiceInfoRes;
import chinatelecom.mwallet.applet2.UserLoginRes;
import chinatelecom.mwallet.base.BaseBeanRes;
import chinatelecom.mwallet.stub.server.WalletServer;
import chinatelecom.mwallet.task.ResponseListener;
import chinatelecom.mwallet.util.AppBootstrap;
import chinatelecom.mwallet.util.CryptoUtils;

import java.io.File;
import java.io.FileInputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Each request kind of CTWalletQueryManager through the app's executor, HTTPS client and XML mapper
 * against the wallet server stand-in (stubs/.../WalletServer with the test data file
 * wallet-data.xml), the app pointed at it through its persisted "url" setting.
 */
@RunWith(RobolectricTestRunner.class)
public class CTWalletQueryManagerTest {

	static final String USER_SEID = "8986031400000000001";
	static final String TRANSIT = "D15600010100000001";

	WalletServer server;
	Context context;
	CTWalletQueryManager manager;

	@Before
	public void startServer() throws Exception {
		File keystore = new File(System.getProperty("wallet.server.keystore", "target/wallet-server.p12"));
		String pass = System.getProperty("wallet.server.storepass", "changeit");
		if (!keystore.exists()) {
			keystore.getParentFile().mkdirs();
			new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "wallet",
					"-keyalg", "RSA", "-keysize", "2048", "-validity", "3650", "-dname", "CN=localhost", "-ext",
					"SAN=dns:localhost", "-storetype", "PKCS12", "-keystore", keystore.getPath(), "-storepass", pass,
					"-keypass", pass).inheritIO().start().waitFor();
		}
		// the platform trust store setting points at the stand-in's certificate
		System.setProperty("javax.net.ssl.trustStore", keystore.getAbsolutePath());
		System.setProperty("javax.net.ssl.trustStorePassword", pass);
		System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
		server = new WalletServer(new FileInputStream(keystore), pass.toCharArray());
		server.start(0);
		context = RuntimeEnvironment.getApplication();
		context.getSharedPreferences("CtWalletData", Context.MODE_PRIVATE).edit().putString("url", server.getUrl())
				.putString("seID", USER_SEID).putString("sessionID", "").putString("key", "").commit();
		AppBootstrap.initAppConfig(context);
		manager = CTWalletQueryManager.getInstance(context);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Runs one request and returns what reached the listener's onSuccess. */
	interface Call {
		void run(ResponseListener listener);
	}

	static Object await(Call call) throws Exception {
		final Object[] result = new Object[2];
		final CountDownLatch done = new CountDownLatch(1);
		call.run(new ResponseListener() {
			public void onSuccess(Object obj) {
				result[0] = obj;
				done.countDown();
			}

			public void onFailure(Object obj) {
				result[1] = obj;
				done.countDown();
			}
		});
		assertTrue("no answer", done.await(20, TimeUnit.SECONDS));
		assertEquals("failure", null, result[1]);
		return result[0];
	}

	void login() throws Exception {
		UserLoginRes res = (UserLoginRes) await(l -> manager.requestPasswordReset(l));
		CTWalletApplication.sessionId = res.getSessionID();
	}

	@Test
	public void settingsComeFromThePersistedStoreAndTheShippedKey() {
		assertEquals(server.getUrl(), CTWalletApplication.url);
		assertEquals(USER_SEID, CTWalletApplication.seId);
		assertEquals(32, CTWalletApplication.key.length());
	}

	@Test
	public void serviceInfoGivesAKeyThatPassesTheKcvCheck() throws Exception {
		ServiceInfoRes res = (ServiceInfoRes) await(l -> manager.requestServiceInfo(l));
		String key = CryptoUtils.tripleDesEcb(CTWalletApplication.key, res.getKey(), 1);
		assertEquals(res.getKcv(), CryptoUtils.tripleDesEcb(key, "0000000000000000", 0).substring(0, 8));
		assertEquals(server.getUrl(), res.getUrl());
		assertEquals("10659000", res.getSmsno());
	}

	@Test
	public void loginOfARegisteredUserGivesASession() throws Exception {
		UserLoginRes res = (UserLoginRes) await(l -> manager.requestPasswordReset(l));
		assertEquals("0000000", res.getOperationResult());
		assertEquals("22", res.getBusinessType());
		assertNotNull(res.getSessionID());
	}

	@Test
	public void loginOfAnUnknownSeAsksForRegistration() throws Exception {
		CTWalletApplication.seId = "86110200000000000099";
		UserLoginRes res = (UserLoginRes) await(l -> manager.requestPasswordReset(l));
		assertEquals("1054012", res.getOperationResult());
	}

	@Test
	public void updateOffersTheNewerClient() throws Exception {
		CTWalletApplication.clientVersion = "2.1.0";
		ClientUpdateRes res = (ClientUpdateRes) await(l -> manager.requestUpdateInfo(l));
		assertEquals("9.0.0", res.getAppVersion());
		assertEquals("https://localhost/download/ctwallet-9.0.0.apk", CryptoUtils.base64Decode(res.getDownloadURL()));
		assertEquals("0", res.getForceUpdateFlag());
	}

	@Test
	public void typesAreListed() throws Exception {
		AppletTypeListRes res = (AppletTypeListRes) await(l -> manager.requestSessionList(l));
		assertEquals(3, res.getList().size());
		assertEquals("2", res.getList().get(1).getTypeID());
	}

	@Test
	public void appListIsFilteredByTypeAndPaged() throws Exception {
		AppletSearchRes res = (AppletSearchRes) await(l -> manager.requestAppList(l, "", "1", "3"));
		assertEquals("2", res.getTotal());
		assertEquals(2, res.getList().size());
		assertEquals("0", res.getList().get(0).getIsDownload());
		AppletSearchRes page2 = (AppletSearchRes) await(l -> manager.requestAppList(l, "", "2", "3"));
		assertEquals(0, page2.getList().size());
	}

	@Test
	public void searchFindsByKeyword() throws Exception {
		AppletSearchRes res = (AppletSearchRes) await(l -> manager.requestAppSearch(l, "campus", "1", ""));
		assertEquals(1, res.getList().size());
		assertEquals("Campus Card", res.getList().get(0).getAppletName());
		assertEquals("1", res.getList().get(0).getAppStatus());
	}

	@Test
	public void appletInfoAndDetailDescribeTheApplet() throws Exception {
		AppletDetailRes info = (AppletDetailRes) await(l -> manager.requestAppletInfo(l, TRANSIT, "0102"));
		assertEquals("City Transit Card", info.getAppletName());
		assertEquals("Pay rides with the phone.", CryptoUtils.base64Decode(info.getAppDesc()));
		assertEquals("1", info.getIsDownload());
		AppletDetailRes detail = (AppletDetailRes) await(l -> manager.requestAppletDetail(l, TRANSIT, "0102"));
		assertEquals(TRANSIT, detail.getAppletAID());
		assertEquals("291", detail.getBusinessType());
	}

	@Test
	public void cardListHoldsTheInstalledCardsAndTheirChannels() throws Exception {
		login();
		AppletDownloadedRes res = (AppletDownloadedRes) await(l -> manager.requestCardList(l));
		assertEquals(1, res.getAppInfomations().size());
		assertEquals(TRANSIT, res.getAppInfomations().get(0).getAppletAID());
		assertEquals("2", res.getChannelInfoList().get(0).getChannelType());
	}

	@Test
	public void aStaleSessionIsRenewedAndTheRequestRetried() throws Exception {
		CTWalletApplication.sessionId = "stale";
		AppletDownloadedRes res = (AppletDownloadedRes) await(l -> manager.requestCardList(l));
		assertEquals("0000000", res.getOperationResult());
		assertTrue(!"stale".equals(CTWalletApplication.sessionId));
	}

	@Test
	public void noticesCarryTheirAppletAidAndVersion() throws Exception {
		AppletInfoListRes res = (AppletInfoListRes) await(l -> manager.requestNoticeList(l));
		assertEquals(2, res.getList().size());
		assertEquals(TRANSIT, res.getList().get(0).getAppletAID());
		assertEquals("0102", res.getList().get(0).getAppletVersion());
	}

	@Test
	public void messagesAreListed() throws Exception {
		login();
		NoticeRes res = (NoticeRes) await(l -> manager.requestNoticeDetail(l));
		assertEquals(2, res.getInfoList().size());
		assertEquals("Welcome", res.getInfoList().get(0).getTitle());
	}

	@Test
	public void faqAndHelpAreListed() throws Exception {
		InformationUser faq = (InformationUser) await(l -> manager.requestFaqInfo(l, context));
		assertEquals(2, faq.getFaqInfo().size());
		assertEquals("Do I need NFC?", faq.getFaqInfo().get(1).getFAQTitle());
		HelpUserRes help = (HelpUserRes) await(l -> manager.requestHelpInfo(l, context));
		assertEquals(2, help.getResHelp().size());
		assertEquals("Add a card", help.getResHelp().get(0).getHelpTitle());
	}

	@Test
	public void feedbackReachesTheServer() throws Exception {
		ClientVersionRes res = (ClientVersionRes) await(l -> manager.requestFeedback(l, "me@example.com", "nice"));
		assertEquals("0000000", res.getOperationResult());
		assertEquals(1, server.feedback.size());
		assertTrue(server.feedback.get(0).contains("me@example.com"));
	}

	@Test
	public void referralCodeIsChecked() throws Exception {
		RecommendedRes ok = (RecommendedRes) await(l -> manager.requestReferral(l, "WALLET2014"));
		assertEquals("0", ok.getStatusCode());
		RecommendedRes bad = (RecommendedRes) await(l -> manager.requestReferral(l, "NOPE"));
		assertEquals("1", bad.getStatusCode());
	}

	@Test
	public void appletStateTellsWhetherTheAppletIsOnTheSe() throws Exception {
		BaseBeanRes has = (BaseBeanRes) await(l -> manager.requestAppletState(l, TRANSIT, "0102"));
		assertEquals("0000000", has.getOperationResult());
		BaseBeanRes hasNot = (BaseBeanRes) await(l -> manager.requestAppletState(l, "D15600010200000002", "0100"));
		assertEquals("1054020", hasNot.getOperationResult());
	}
}
