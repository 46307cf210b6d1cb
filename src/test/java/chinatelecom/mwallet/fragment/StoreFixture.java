package chinatelecom.mwallet.fragment;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import chinatelecom.mwallet.CTWalletApplication;
import chinatelecom.mwallet.activity.ChooseActivity;
import chinatelecom.mwallet.stub.server.WalletServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The wallet server stand-in with a store catalogue of its own, and ChooseActivity opened on it:
 * types 0 (all), 1, 2 and 6 (plug-in zone); two type-1 applets, one type-6 applet, then twelve
 * type-2 applets (more than one page of 10); two notices.
 */
final class StoreFixture {

	static final int TYPE1 = 2, TYPE6 = 1, TYPE2 = 12;

	private StoreFixture() {
	}

	static String applet(String aid, String name, String type) {
		return "<applet aid=\"" + aid + "\" version=\"0100\" name=\"" + name + "\" type=\"" + type + "\" channel=\""
				+ type + "\" provider=\"P\" size=\"1024\" rank=\"3\" downloads=\"1\" needApply=\"0\" needDomain=\"0\""
				+ " preset=\"0\" package=\"\" appVersion=\"\" appSize=\"0\" appDownload=\"\" icon=\"\" cardIcon=\"\""
				+ " desc=\"d\" images=\"\" published=\"2014-01-01\"/>";
	}

	static String data() {
		StringBuilder applets = new StringBuilder();
		for (int i = 0; i < TYPE1; i++) {
			applets.append(applet("A0000003330101010" + i, "Bank Card " + i, "1"));
		}
		applets.append(applet("A0000003330101010103050000010000", "Union Card", "6"));
		for (int i = 0; i < TYPE2; i++) {
			applets.append(applet("D1560001010000" + (10 + i), "Transit Card " + i, "2"));
		}
		return "<walletData><transportKey>404142434445464748494A4B4C4D4E4F</transportKey><smsNo>10659000</smsNo>"
				+ "<card space=\"655360\"/><client version=\"1.0.0\" force=\"0\" content=\"\" download=\"\"/>"
				+ "<types><type id=\"0\" name=\"All\"/><type id=\"1\" name=\"Bank\"/><type id=\"2\" name=\"Transit\"/>"
				+ "<type id=\"6\" name=\"\u94f6\u8054\u4e13\u533a\"/></types>"
				+ "<channels><channel type=\"1\" name=\"Bank\" icon=\"\"/><channel type=\"2\" name=\"Transit\" icon=\"\"/></channels>"
				+ "<applets>" + applets + "</applets>"
				+ "<notices><notice title=\"N1\" desc=\"d1\" image=\"\" applet=\"D156000101000010\"/>"
				+ "<notice title=\"N2\" desc=\"d2\" image=\"\" applet=\"D156000101000011\"/></notices>"
				+ "<messages/><faqs/><helps/><referralCodes/><users/></walletData>";
	}

	/** Starts the server on a free port and points the app at it. */
	static WalletServer startServer() throws Exception {
		File ks = new File("target/store-test-server.p12");
		if (!ks.exists()) {
			ks.getParentFile().mkdirs();
			Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
					"-alias", "wallet", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650", "-dname",
					"CN=localhost", "-ext", "SAN=dns:localhost,ip:127.0.0.1", "-storetype", "PKCS12", "-keystore",
					ks.getPath(), "-storepass", "changeit", "-keypass", "changeit").inheritIO().start();
			if (p.waitFor() != 0) {
				throw new AssertionError("keytool failed");
			}
		}
		System.setProperty("javax.net.ssl.trustStore", ks.getAbsolutePath());
		System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
		System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
		WalletServer server = new WalletServer(new ByteArrayInputStream(data().getBytes(StandardCharsets.UTF_8)),
				new FileInputStream(ks), "changeit".toCharArray());
		server.start(0);
		CTWalletApplication.url = server.getUrl();
		CTWalletApplication.networkAvailable = true;
		CTWalletApplication.needRefresh = false;
		CTWalletApplication.appInfos = null;
		return server;
	}

	static ChooseActivity open(String code, String channelType) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChooseActivity.class);
		intent.putExtra("activitycode", code);
		if (channelType != null) {
			intent.putExtra("channelType", channelType);
		}
		return Robolectric.buildActivity(ChooseActivity.class, intent).setup().get();
	}

	/** Lets background requests and the main thread run until done holds (20 s at most). */
	static boolean until(Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.call()) {
				return true;
			}
			Thread.sleep(20);
		}
		return false;
	}
}
