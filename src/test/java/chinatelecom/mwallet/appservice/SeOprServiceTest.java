package chinatelecom.mwallet.appservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import chinatelecom.mwallet.CTWalletApplication;
import chinatelecom.mwallet.apdu.AppletInfo;
import chinatelecom.mwallet.apdu.AppletSession;
import chinatelecom.mwallet.connection.OprCallback;
import chinatelecom.mwallet.connection.SeOprExecutor;
import chinatelecom.mwallet.connection.WebServiceConnection;
import chinatelecom.mwallet.stub.server.WalletServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.simalliance.openmobileapi.SimCard;

/**
 * Each SeOprService operation type, started the way the app starts it, against the SE stand-in
 * (SimCard) and, where the type talks to the TSM, the server stand-in (WalletServer).
 */
@RunWith(RobolectricTestRunner.class)
public class SeOprServiceTest {

	static final String BANK1 = "A00000033301010101";
	static final String BANK2 = "A00000033301010102";
	static final String BUS = "D15600010100000001";
	static final String SSD = "A0000001515350010203";
	static final String HASH = "00112233445566778899AABBCCDDEEFF00112233";

	SimCard card;
	WalletServer server;
	final Application app = RuntimeEnvironment.getApplication();
	final List<Integer> codes = new ArrayList<Integer>();
	final List<Bundle> bundles = new ArrayList<Bundle>();

	/** The callback a screen hands to OprResultReceiver; it records what the service reports. */
	final chinatelecom.mwallet.appservice.OprCallback recorder = new chinatelecom.mwallet.appservice.OprCallback() {
		@Override
		public void onResult(int resultCode, Bundle resultData) {
			codes.add(resultCode);
			bundles.add(resultData);
		}
	};

	@Before
	public void setUp() {
		card = SimCard.reset();
		CTWalletApplication.seId = card.seId;
		CTWalletApplication.sessionId = "";
		CTWalletApplication.networkAvailable = true;
		CTWalletApplication.needSendGpac = false;
		CTWalletApplication.downloadedApplets = null;
		// What the phone reports (read in CTWalletApplication.onCreate) and the SEID the app reads
		// before its first server request; the connection keeps both.
		CTWalletApplication.imei = "860000000000001";
		CTWalletApplication.imsi = "460030000000001";
		CTWalletApplication.deviceModel = "Robolectric";
		WebServiceConnection.getInstance(app).setSeid(card.seId);
		WebServiceConnection.getInstance(app).setImsi(CTWalletApplication.imsi);
	}

	@After
	public void tearDown() {
		if (server != null) {
			server.stop();
		}
	}

	/** The server stand-in, with this SE's user holding the given applets. */
	private void startServer(String installed) throws Exception {
		String path = System.getProperty("javax.net.ssl.trustStore", "target/wallet-server.p12");
		String pass = System.getProperty("javax.net.ssl.trustStorePassword", "changeit");
		File keystore = new File(path);
		if (!keystore.exists()) {
			keystore.getAbsoluteFile().getParentFile().mkdirs();
			new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "wallet",
					"-keyalg", "RSA", "-keysize", "2048", "-validity", "3650", "-dname", "CN=localhost",
					"-ext", "SAN=dns:localhost,ip:127.0.0.1", "-storetype", "PKCS12", "-keystore", path,
					"-storepass", pass, "-keypass", pass).inheritIO().start().waitFor();
		}
		System.setProperty("javax.net.ssl.trustStore", keystore.getAbsolutePath());
		System.setProperty("javax.net.ssl.trustStorePassword", pass);
		System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
		String data = "<walletData><transportKey>0123456789ABCDEFFEDCBA9876543210</transportKey><smsNo>10659</smsNo>"
				+ "<card space=\"131072\"/><users><user seid=\"" + card.seId + "\" imsi=\"460030000000001\""
				+ " phone=\"18900000001\" installed=\"" + installed + "\"/></users>"
				+ "<types><type id=\"1\" name=\"Bank\"/></types><channels><channel type=\"1\" name=\"Bank\" icon=\"\"/></channels>"
				+ "<applets>" + applet(BANK1) + applet(BANK2) + applet(BUS) + "</applets>"
				+ "<notices/><messages/><faqs/><helps/><referralCodes/></walletData>";
		server = new WalletServer(new ByteArrayInputStream(data.getBytes(StandardCharsets.UTF_8)),
				new FileInputStream(keystore), pass.toCharArray());
		server.start(0);
		CTWalletApplication.url = server.getUrl();
	}

	private static String applet(String aid) {
		return "<applet aid=\"" + aid + "\" version=\"0100\" name=\"Card " + aid + "\" type=\"1\" channel=\"1\""
				+ " provider=\"Test\" size=\"8192\" rank=\"1\" downloads=\"1\" needApply=\"0\" needDomain=\"0\" preset=\"0\""
				+ " package=\"com.example.card\" appVersion=\"1.0\" appSize=\"1\" appDownload=\"\" icon=\"\" cardIcon=\"\""
				+ " desc=\"d\" images=\"\" published=\"2014-05-01\"/>";
	}

	private static AppletInfo appletInfo(String aid, String needDomain) {
		AppletInfo applet = new AppletInfo();
		applet.setAppletAID(aid);
		applet.setAppletVersion("0100");
		applet.setAppPacketName("com.example.card");
		applet.setAppVersion("1.0");
		applet.setIsNeedDomain(needDomain);
		applet.setIsPresetApp("0");
		return applet;
	}

	/** An intent as the screens build it: the type as a string and an OprResultReceiver. */
	private Intent intent(int type) {
		Intent intent = new Intent(app, SeOprService.class);
		intent.putExtra("chinatelecom.mwallet.resultreceive", new OprResultReceiver(new Handler(), recorder));
		intent.putExtra("Se_Opr_Type", String.valueOf(type));
		return intent;
	}

	/** Runs the service on an intent, then lets the main thread deliver its results. */
	private void run(Intent intent) {
		Robolectric.buildIntentService(SeOprService.class, intent).create().handleIntent();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the SeOprService intents the app has started. */
	private void runStarted() {
		Intent started;
		while ((started = shadowOf(app).getNextStartedService()) != null) {
			assertEquals(SeOprService.class.getName(), started.getComponent().getClassName());
			run(started);
		}
	}

	/** An applet session of a plug-in whose applet needs a security domain, reporting to recorder. */
	private void register(String aid) {
		SeOprManager.getInstance().putSession(aid, new AppletSession(app, aid, "0100", "com.example.card", "01",
				new OprResultReceiver(new Handler(), recorder), "1"));
	}

	private Bundle last() {
		return bundles.get(bundles.size() - 1);
	}

	private Activity activity() {
		return Robolectric.buildActivity(Activity.class).setup().get();
	}

	private static OprCallback ignore() {
		return new OprCallback() {
			@Override
			public void onSuccess() {
			}

			@Override
			public void onFailure() {
			}
		};
	}

	private static boolean showing(Activity activity, String tag) {
		DialogFragment dialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
		return dialog != null && dialog.getDialog() != null && dialog.getDialog().isShowing();
	}

	@Test
	public void type0ReportsTheFreeSpace() {
		card.install(BANK1, 20000);
		run(intent(0));
		assertEquals(131072 - 20000, last().getInt("CardRemainSpace"));
		assertEquals(4096, last().getInt("CardRamSpace"));
	}

	@Test
	public void type8ReadsTheSeid() {
		card.seId = "89860314000000012345";
		run(intent(8));
		assertEquals(Integer.valueOf(0), codes.get(0));
		assertEquals("89860314000000012345", last().getString("Se_Opr_SEID"));
	}

	@Test
	public void type9SetsTheDefaultCard() {
		card.install(BANK1, 1000).activated = true;
		card.install(BANK2, 1000);
		Intent intent = intent(9);
		intent.putExtra("Se_PPSE_AID", BANK2);
		run(intent);
		assertEquals(Integer.valueOf(0), codes.get(0));
		assertTrue(card.getApplet(BANK2).activated);
		assertFalse(card.getApplet(BANK1).activated);
	}

	@Test
	public void type9FailsForACardNotOnTheSe() {
		card.install(BANK1, 1000);
		Intent intent = intent(9);
		intent.putExtra("Se_PPSE_AID", BANK2);
		run(intent);
		assertEquals(Integer.valueOf(1), codes.get(0));
	}

	@Test
	public void type10ReadsTheDefaultCard() {
		card.install(BANK1, 1000);
		card.install(BANK2, 1000).activated = true;
		run(intent(10));
		assertEquals(Integer.valueOf(0), codes.get(0));
		assertEquals(BANK2, last().getString("Se_PPSE_AID"));
	}

	@Test
	public void type12ReadsTheAccessRulesFromTheAraM() {
		card.addRule(BANK1, HASH);
		run(intent(12));
		assertEquals(Integer.valueOf(0), codes.get(0));
		assertEquals("0", last().getString("readTypekey"));
		assertEquals("FF402DE22BE1214F09" + BANK1 + "C114" + HASH + "E306D00101DB0101", last().getString("GpacDatakey"));
	}

	@Test
	public void type12FallsBackToThePkcs15FilesWithoutAraM() throws Exception {
		card.applets.remove(SimCard.ARAM);
		card.addRule(BANK1, HASH);
		run(intent(12));
		assertEquals(Integer.valueOf(0), codes.get(0));
		assertEquals("1", last().getString("readTypekey"));
		JSONObject files = new JSONObject(last().getString("GpacDatakey"));
		assertTrue(files.getString("4301").startsWith("3013A00B0409" + BANK1 + "300404024400"));
		assertTrue(files.getString("4400").startsWith("30160414" + HASH));
		assertFalse(files.has("4401"));
	}

	@Test
	public void type1DownloadsAnAppletThroughTheServersScript() throws Exception {
		startServer("");
		Activity activity = activity();
		new SeOprExecutor(activity).executeOpr(appletInfo(BUS, "0"), "01", ignore());
		assertTrue(SeOprManager.getInstance().sendAppletOpr(BUS));
		runStarted();
		assertTrue(card.isInstalled(BUS));
		assertTrue(server.installedApplets(card.seId).contains(BUS));
		assertTrue(showing(activity, "scuccess"));
	}

	@Test
	public void type1FailsWhenTheCardRefusesTheInstall() throws Exception {
		startServer("");
		card.install(BUS, 1000); // the card already holds it, so INSTALL is refused
		Activity activity = activity();
		new SeOprExecutor(activity).executeOpr(appletInfo(BUS, "0"), "01", ignore());
		SeOprManager.getInstance().sendAppletOpr(BUS);
		runStarted();
		assertFalse(server.installedApplets(card.seId).contains(BUS));
		assertTrue(showing(activity, "errordialog"));
	}

	@Test
	public void type2LocksAndType3UnlocksAnApplet() throws Exception {
		card.install(BUS, 1000);
		startServer(BUS);
		Activity activity = activity();
		SeOprExecutor executor = new SeOprExecutor(activity);
		executor.executeOpr(appletInfo(BUS, "0"), "02", ignore());
		SeOprManager.getInstance().sendAppletOpr(BUS);
		runStarted();
		assertTrue((card.getApplet(BUS).lifeCycle & 0x80) != 0);

		executor.executeOpr(appletInfo(BUS, "0"), "03", ignore());
		SeOprManager.getInstance().sendAppletOpr(BUS);
		runStarted();
		assertEquals(0, card.getApplet(BUS).lifeCycle & 0x80);
	}

	@Test
	public void type4DeletesAnAppletAsTheWalletDoes() throws Exception {
		card.install(BUS, 1000);
		startServer(BUS);
		PackageInfo plugin = new PackageInfo();
		plugin.packageName = "com.example.card";
		plugin.versionName = "1.0";
		shadowOf(app.getPackageManager()).installPackage(plugin);
		Activity activity = activity();
		// The server confirms the user holds the applet (business 44), then the script runs.
		new SeOprExecutor(activity).getAuthenStatus(appletInfo(BUS, "0"), "04", ignore());
		long end = System.currentTimeMillis() + 20000;
		while (card.isInstalled(BUS) && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			runStarted();
			Thread.sleep(20);
		}
		assertFalse(card.isInstalled(BUS));
		assertFalse(server.installedApplets(card.seId).contains(BUS));
	}

	@Test
	public void type5UpdatesByDeletingAndInstallingAgain() throws Exception {
		card.install(BUS, 1000);
		startServer(BUS);
		Activity activity = activity();
		new SeOprExecutor(activity).executeOpr(appletInfo(BUS, "0"), "05", ignore());
		SeOprManager.getInstance().sendAppletOpr(BUS);
		runStarted();
		assertTrue(showing(activity, "scuccess"));
		assertTrue(card.isInstalled(BUS));
		assertEquals(8192, card.getApplet(BUS).size); // installed anew by the script
	}

	@Test
	public void type6SyncsTheCardsAppletsToTheServer() throws Exception {
		startServer(BANK1);
		card.install(BUS, 1000);
		CTWalletApplication.needSendGpac = true;
		run(intent(6));
		assertEquals(0, last().getInt("Se_Opr_Status"));
		assertEquals("6", last().getString("Se_Opr_Type"));
		assertTrue(server.installedApplets(card.seId).contains(BUS));
		assertFalse(server.installedApplets(card.seId).contains(BANK1));
	}

	@Test
	public void type7PausesAndType11ResumesTheCards() throws Exception {
		card.install(BUS, 1000);
		startServer(BUS);
		run(intent(7));
		assertTrue((card.getApplet(BUS).lifeCycle & 0x80) != 0);
		run(intent(11));
		assertEquals(0, card.getApplet(BUS).lifeCycle & 0x80);
	}

	@Test
	public void echoTypesReturnTheOperationResult() {
		register(BUS);
		assertTrue(SeOprManager.getInstance().sendOprResult(true, "04", BUS));
		runStarted();
		assertEquals("4444", last().getString("Se_Opr_Type"));
		assertEquals(BUS, last().getString("Se_Opr_AID"));
		assertTrue(last().getBoolean("oprResultkey"));
	}

	@Test
	public void pluginDomainTypesInstallAndDeleteTheSecurityDomain() throws Exception {
		startServer("");
		assertTrue(SeOprManager.getInstance().startSeOpr(BUS, app, "01", SSD, recorder));
		runStarted();
		assertEquals(6, last().getInt("Se_Opr_Status"));
		assertNotNull(card.getApplet(SSD));

		assertTrue(SeOprManager.getInstance().startSeOpr(BUS, app, "04", SSD, recorder));
		runStarted();
		assertEquals(6, last().getInt("Se_Opr_Status"));
		assertFalse(card.isInstalled(SSD));
	}

	@Test
	public void accessRuleUpdateAddsARuleOnTheAraM() throws Exception {
		startServer("");
		register(BUS);
		assertTrue(SeOprManager.getInstance().sendOprUpdate(BUS, "01", "", true));
		runStarted();
		assertEquals(6, last().getInt("Se_Opr_Status"));
		assertEquals(BUS, card.rules.get(0)[0]);
	}
}
