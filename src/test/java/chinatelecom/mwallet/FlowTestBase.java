package chinatelecom.mwallet;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import chinatelecom.mwallet.stub.server.WalletServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import org.junit.After;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.simalliance.openmobileapi.SimCard;

/**
 * The start and detail screens against the server stand-in and the SE stand-in, and what the phone
 * does around a screen: runs the services the app starts, lets the main thread work, taps dialogs.
 */
abstract class FlowTestBase {

	static final String BUS = "A0000006320101050001";
	static final String BUS_PACKAGE = "com.example.bus";

	WalletServer server;
	SimCard card;

	/** The server's data: the catalogue, and a user of the card's SE (none when seid is null). */
	String data(String seid, String installed) {
		String key = RuntimeEnvironment.getApplication().getString(R.string.wallet_transport_key);
		return "<wallet><transportKey>" + key + "</transportKey><smsNo>10659</smsNo>"
				+ "<client version=\"0\" download=\"\" content=\"\" force=\"0\"/><card space=\"131072\"/><users>"
				+ (seid == null ? "" : "<user seid=\"" + seid + "\" imsi=\"\" phone=\"18900000001\" installed=\"" + installed + "\"/>")
				+ "</users><types><type id=\"2\" name=\"Bus\"/></types><channels><channel type=\"2\" name=\"Bus\" icon=\"\"/></channels>"
				+ "<applets><applet aid=\"" + BUS + "\" name=\"Bus card\" type=\"2\" channel=\"2\" version=\"1.0\" size=\"1000\""
				+ " provider=\"Metro\" package=\"" + BUS_PACKAGE + "\" appVersion=\"1.0\" appSize=\"1\" appDownload=\"\""
				+ " preset=\"0\" needDomain=\"0\" needApply=\"0\" icon=\"\" cardIcon=\"\" desc=\"Pay rides with the phone.\""
				+ " rank=\"1\" downloads=\"1\"/></applets></wallet>";
	}

	/** A fresh card and the server for it; the app's persisted url points at the server. */
	void startServer(boolean registered, String... installed) throws Exception {
		card = SimCard.reset();
		StringBuilder list = new StringBuilder();
		for (String aid : installed) {
			card.install(aid, 1000);
			list.append(list.length() > 0 ? "," : "").append(aid);
		}
		// The server's TLS key is the store the app trusts (the platform trust store of this JVM).
		File keystore = new File(System.getProperty("javax.net.ssl.trustStore", "target/wallet-server.p12"));
		String pass = System.getProperty("javax.net.ssl.trustStorePassword", "changeit");
		if (!keystore.exists()) {
			keystore.getAbsoluteFile().getParentFile().mkdirs();
			new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "wallet",
					"-keyalg", "RSA", "-keysize", "2048", "-validity", "3650", "-dname", "CN=localhost",
					"-ext", "SAN=dns:localhost,ip:127.0.0.1", "-storetype", "PKCS12", "-keystore",
					keystore.getPath(), "-storepass", pass, "-keypass", pass).inheritIO().start().waitFor();
		}
		System.setProperty("javax.net.ssl.trustStore", keystore.getAbsolutePath());
		System.setProperty("javax.net.ssl.trustStorePassword", pass);
		System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
		server = new WalletServer(new ByteArrayInputStream(data(registered ? card.seId : null, list.toString())
				.getBytes(StandardCharsets.UTF_8)), new FileInputStream(keystore), pass.toCharArray());
		server.start(0);
		setUrl(server.getUrl());
	}

	/** The phone: its IMEI, SIM (IMSI, ICCID) and NFC, switched off. */
	static void phone() {
		Context app = RuntimeEnvironment.getApplication();
		ShadowTelephonyManager telephony = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
		telephony.setDeviceId("860000000000001");
		telephony.setSubscriberId("460030000000001");
		telephony.setSimSerialNumber("89860314000000000001");
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
	}

	/** The gateway the app reads at start (CtWalletData/url), and the state a previous test left. */
	static void setUrl(String url) {
		RuntimeEnvironment.getApplication().getSharedPreferences("CtWalletData", Context.MODE_PRIVATE).edit()
				.putString("url", url).commit();
		CTWalletApplication.url = url;
		CTWalletApplication.seId = "";
		CTWalletApplication.imei = null;
		CTWalletApplication.sessionId = "";
		CTWalletApplication.seIdChanged = false;
		CTWalletApplication.seVersionChecked = false;
		CTWalletApplication.networkAvailable = true;
		CTWalletApplication.needLogin = false;
		CTWalletApplication.needNfcHelp = false;
		CTWalletApplication.defaultAppletAid = "";
	}

	/** The applet's own app on the phone, at the version the server lists. */
	static void installPackage(String pkg) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.versionName = "1.0";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}

	@After
	public void stopServer() {
		if (server != null) {
			server.stop();
		}
	}

	/** Lets services, requests and the main thread run until done holds (20 s at most). */
	static void until(Callable<Boolean> done) throws Exception {
		assertTrue("timed out", FlowSupport.until(done));
	}

	static boolean showing(Activity activity, String tag) {
		return FlowSupport.showing(activity, tag);
	}

	static DialogFragment dialog(Activity activity, String tag) throws Exception {
		return FlowSupport.dialog(activity, tag);
	}

	static void tap(Activity activity, String tag, int buttonId) throws Exception {
		FlowSupport.tap(activity, tag, buttonId);
	}

	static Intent nextStarted(Activity activity) throws Exception {
		return FlowSupport.nextStarted(activity);
	}
}
