/*
 * Starts SeOprService the way screens do, with an intent carrying the type as a string and a
 * result receiver, then runs the started services before asserting. Each test then checks the
 * reported codes or bundles and the resulting state of the card and server. Applet operations
 * instead go through SeOprExecutor on a throwaway activity followed by SeOprManager.sendAppletOpr.
 * Session-based paths first register an AppletSession, so the manager's reports reach the same
 * recorder.
 */
package chinatelecom.mwallet.appservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import chinatelecom.mwallet.CTWalletApplication;
import chinatelecom.mwallet.WalletTestBase;
import chinatelecom.mwallet.apdu.AppletInfo;
import chinatelecom.mwallet.apdu.AppletSession;
import chinatelecom.mwallet.connection.SeOprExecutor;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.simalliance.openmobileapi.SimCard;

/**
 * The SeOprService operation types that no screen test runs, and its rules and error paths, started
 * the way the app starts them, against the SE stand-in and, where the type talks to the TSM, the server.
 */
@RunWith(RobolectricTestRunner.class)
public class SeOprServiceTest extends WalletTestBase {

	/**
	 * AID used as the plug-in security domain that is installed and then deleted.
	 */
	static final String SSD = "A0000001515350010203";
	/**
	 * A 20-byte value stored as a rule's hash; tests only check that it comes back unchanged in
	 * the rule data.
	 */
	static final String HASH = "00112233445566778899AABBCCDDEEFF00112233";

	final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Result codes in the order the service reported them; tests read index 0 for the first
	 * report.
	 */
	final List<Integer> codes = new ArrayList<Integer>();
	/**
	 * Bundles in report order, parallel to codes; last() returns the final one.
	 */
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
		// needSendGpac is static on the application class and so survives between tests; it is
		// reset here, and only the type 6 test sets it to true.
		CTWalletApplication.needSendGpac = false;
		// Also static, so it is given a known value before each test.
		CTWalletApplication.deviceModel = "Robolectric";
	}

	/**
	 * Builds an applet description with fixed versions, no security domain needed and not preset.
	 */
	private static AppletInfo appletInfo(String aid) {
		AppletInfo applet = new AppletInfo();
		applet.setAppletAID(aid);
		applet.setAppletVersion("1.0");
		applet.setAppPacketName("com.example.card");
		applet.setAppVersion("1.0");
		applet.setIsNeedDomain("0");
		applet.setIsPresetApp("0");
		return applet;
	}

	/** Starts the service as the screens do (the type as a string, an OprResultReceiver) and runs it. */
	private void run(int type, String defaultAid) throws Exception {
		Intent intent = new Intent(app, SeOprService.class);
		intent.putExtra("chinatelecom.mwallet.resultreceive", new OprResultReceiver(new Handler(), recorder));
		// The type goes as a string, so 12 is sent as "12".
		intent.putExtra("Se_Opr_Type", String.valueOf(type));
		// Null for types that take no default AID; type 9 passes one.
		intent.putExtra("Se_PPSE_AID", defaultAid);
		app.startService(intent);
		// Tests assert right after run() returns, so the started service must have finished
		// reporting by then.
		runStartedServices(true);
	}

	/** Runs an applet operation (operType 01-05) the way a screen starts it, on an activity. */
	private Activity appletOpr(String operType) throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		new SeOprExecutor(activity).executeOpr(appletInfo(BUS), operType, IGNORE);
		// executeOpr alone only sets the operation up for BUS; sendAppletOpr is what sends it
		// before the services run.
		SeOprManager.getInstance().sendAppletOpr(BUS);
		runStartedServices(true);
		return activity;
	}

	/** An applet session of a plug-in whose applet needs a security domain, reporting to recorder. */
	private void register(String aid) {
		// The session is stored under aid in the manager singleton, so later sendOprResult or
		// sendOprUpdate calls for that aid find it.
		SeOprManager.getInstance().putSession(aid, new AppletSession(app, aid, "0100", "com.example.card", "01",
				new OprResultReceiver(new Handler(), recorder), "1"));
	}

	/**
	 * If nothing was reported, get(-1) throws IndexOutOfBoundsException, which fails the test.
	 */
	private Bundle last() {
		return bundles.get(bundles.size() - 1);
	}

	@Test
	public void type0ReportsTheFreeSpace() throws Exception {
		// With a 20000-byte applet installed, free space is expected to be 131072 - 20000 =
		// 111072.
		card.install(BANK1, 20000);
		run(0, null);
		assertEquals(131072 - 20000, last().getInt("CardRemainSpace"));
		assertEquals(4096, last().getInt("CardRamSpace"));
	}

	@Test
	public void type9FailsForACardNotOnTheSe() throws Exception {
		card.install(BANK1, 1000);
		// BANK2 is passed as the default AID but only BANK1 is installed, so result code 1 is
		// expected.
		run(9, BANK2);
		assertEquals(Integer.valueOf(1), codes.get(0));
	}

	@Test
	public void type12ReadsTheAccessRulesFromTheAraM() throws Exception {
		card.addRule(BANK1, HASH);
		run(12, null);
		assertEquals(Integer.valueOf(0), codes.get(0));
		assertEquals("0", last().getString("readTypekey"));
		// BANK1 and HASH must appear verbatim inside the returned rule data.
		assertEquals("FF402DE22BE1214F09" + BANK1 + "C114" + HASH + "E306D00101DB0101", last().getString("GpacDatakey"));
	}

	@Test
	public void type12FallsBackToThePkcs15FilesWithoutAraM() throws Exception {
		// Removing the ARA-M applet forces the file-based path, reported as readTypekey "1"
		// instead of "0".
		card.applets.remove(SimCard.ARAM);
		card.addRule(BANK1, HASH);
		run(12, null);
		assertEquals(Integer.valueOf(0), codes.get(0));
		assertEquals("1", last().getString("readTypekey"));
		JSONObject files = new JSONObject(last().getString("GpacDatakey"));
		assertTrue(files.getString("4301").startsWith("3013A00B0409" + BANK1 + "300404024400"));
		assertTrue(files.getString("4400").startsWith("30160414" + HASH));
		// File 4401 must not be returned.
		assertFalse(files.has("4401"));
	}

	@Test
	public void type1FailsWhenTheCardRefusesTheInstall() throws Exception {
		startServer();
		card.install(BUS, 1000); // the card already holds it, so INSTALL is refused
		Activity activity = appletOpr("01");
		// After the refused install the server must not record BUS, and the activity shows its
		// error dialog.
		assertFalse(server.installedApplets(card.seId).contains(BUS));
		assertTrue(showing(activity, "errordialog"));
	}

	@Test
	public void type2LocksAndType3UnlocksAnApplet() throws Exception {
		startServer(BUS);
		appletOpr("02");
		// Locking sets bit 0x80 of the applet's life cycle; unlocking clears it again.
		assertTrue((card.getApplet(BUS).lifeCycle & 0x80) != 0);
		appletOpr("03");
		assertEquals(0, card.getApplet(BUS).lifeCycle & 0x80);
	}

	@Test
	public void type5UpdatesByDeletingAndInstallingAgain() throws Exception {
		startServer(BUS);
		assertTrue(showing(appletOpr("05"), "scuccess"));
		assertTrue(card.isInstalled(BUS));
		assertEquals(8192, card.getApplet(BUS).size); // installed anew by the script
	}

	@Test
	public void type6SyncsTheCardsAppletsToTheServer() throws Exception {
		serve(data(BANK1, APPLETS, TYPES)); // the server lists BANK1; the card holds BUS
		card.install(BUS, 1000);
		// Turned on so that the sync runs with needSendGpac set.
		CTWalletApplication.needSendGpac = true;
		run(6, null);
		// After the sync the server's list follows the card: BUS is added and BANK1 dropped.
		assertEquals(0, last().getInt("Se_Opr_Status"));
		assertEquals("6", last().getString("Se_Opr_Type"));
		assertTrue(server.installedApplets(card.seId).contains(BUS));
		assertFalse(server.installedApplets(card.seId).contains(BANK1));
	}

	@Test
	public void type7PausesAndType11ResumesTheCards() throws Exception {
		startServer(BUS);
		// Types 7 and 11 act on the card the server lists, here BUS, through the same life cycle
		// bit as types 2 and 3.
		run(7, null);
		assertTrue((card.getApplet(BUS).lifeCycle & 0x80) != 0);
		run(11, null);
		assertEquals(0, card.getApplet(BUS).lifeCycle & 0x80);
	}

	/**
	 * The timeout turns a hang on the unreachable address into a failure; the test passes as soon
	 * as run() returns.
	 */
	@Test(timeout = 60000)
	public void aPauseWithTheServerDownEnds() throws Exception {
		setUrl("https://localhost:1/");
		run(7, null);
	}

	@Test
	public void echoTypesReturnTheOperationResult() throws Exception {
		register(BUS);
		// Returns true here because register(BUS) stored a session for that AID.
		assertTrue(SeOprManager.getInstance().sendOprResult(true, "04", BUS));
		runStartedServices(true);
		// The echo arrives under its own type string, with the session's AID and the result flag.
		assertEquals("4444", last().getString("Se_Opr_Type"));
		assertEquals(BUS, last().getString("Se_Opr_AID"));
		assertTrue(last().getBoolean("oprResultkey"));
	}

	@Test
	public void pluginDomainTypesInstallAndDeleteTheSecurityDomain() throws Exception {
		startServer();
		// Domain install ("01") and then delete ("04") for SSD, each ending with status 6.
		assertTrue(SeOprManager.getInstance().startSeOpr(BUS, app, "01", SSD, recorder));
		runStartedServices(true);
		assertEquals(6, last().getInt("Se_Opr_Status"));
		assertNotNull(card.getApplet(SSD));

		assertTrue(SeOprManager.getInstance().startSeOpr(BUS, app, "04", SSD, recorder));
		runStartedServices(true);
		assertEquals(6, last().getInt("Se_Opr_Status"));
		assertFalse(card.isInstalled(SSD));
	}

	@Test
	public void accessRuleUpdateAddsARuleOnTheAraM() throws Exception {
		startServer();
		register(BUS);
		// The update for "01" goes through the server, and the card's first rule is then the one
		// for BUS.
		assertTrue(SeOprManager.getInstance().sendOprUpdate(BUS, "01", "", true));
		runStartedServices(true);
		assertEquals(6, last().getInt("Se_Opr_Status"));
		assertEquals(BUS, card.rules.get(0)[0]);
	}

	@Test
	public void aSelectTheCardRefusesIsReportedToTheServer() throws Exception {
		startServer();
		// Without the ARA-M applet the card refuses the select, yet a progress 100 report still
		// comes before the final status 7 bundle.
		card.applets.remove(SimCard.ARAM);
		register(BUS);
		assertTrue(SeOprManager.getInstance().sendOprUpdate(BUS, "01", "", true));
		runStartedServices(true);
		// the exchange ran to its end: the server was told and refused
		assertEquals(100, bundles.get(bundles.size() - 2).getInt("Progress"));
		assertEquals(7, last().getInt("Se_Opr_Status"));
	}

	@Test
	public void type10FindsADefaultCardWhoseAidHoldsTheRecordTag() throws Exception {
		String aid = "A00000033301010612"; // "61" inside the AID, between bytes
		card.install(BANK1, 1000);
		// BANK1 is installed but not activated, while aid is activated, so aid must be the one
		// returned.
		card.install(aid, 1000).activated = true;
		run(10, null);
		assertEquals(Integer.valueOf(0), codes.get(0));
		assertEquals(aid, last().getString("Se_PPSE_AID"));
	}
}
