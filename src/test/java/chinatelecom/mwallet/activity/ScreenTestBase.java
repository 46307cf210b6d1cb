package chinatelecom.mwallet.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.IntentService;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import chinatelecom.mwallet.CTWalletApplication;
import chinatelecom.mwallet.stub.server.WalletServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.simalliance.openmobileapi.SimCard;

/**
 * The screens of activity/ against the server stand-in and the SE stand-in: what the start screens
 * leave behind, and what the phone does around a screen (services, main thread, dialogs).
 */
abstract class ScreenTestBase {

	static final String BANK1 = "A00000033301010101";
	static final String BANK2 = "A00000033301010102";
	static final String BUS = "A0000006320101050001";

	WalletServer server;
	SimCard card;

	static String applet(String aid, String name, String type, String pkg) {
		return "<applet aid=\"" + aid + "\" name=\"" + name + "\" type=\"" + type + "\" channel=\"" + type
				+ "\" version=\"1.0\" size=\"1000\" provider=\"Test\" package=\"" + pkg
				+ "\" appVersion=\"1.0\" appSize=\"1\" appDownload=\"\" preset=\"0\" needDomain=\"0\" needApply=\"0\""
				+ " icon=\"\" cardIcon=\"\" desc=\"" + name + "\" rank=\"1\" downloads=\"1\"/>";
	}

	/** The server's data: a user of this SE with the given cards installed, and the catalogue. */
	String data(String seid, String installed) {
		return "<wallet><transportKey>0123456789ABCDEFFEDCBA9876543210</transportKey><smsNo>10659</smsNo>"
				+ "<client version=\"9.0.0\" download=\"https://localhost/ctwallet-9.0.0.apk\" content=\"New cards\" force=\"0\"/>"
				+ "<card space=\"131072\"/>"
				+ "<users><user seid=\"" + seid + "\" imsi=\"460030000000001\" phone=\"18900000001\" installed=\""
				+ installed + "\"/><user seid=\"8986031400000000009\" imsi=\"460030000000009\" phone=\"18900000009\" installed=\"\"/></users>"
				+ "<types><type id=\"1\" name=\"Bank\"/><type id=\"2\" name=\"Bus\"/></types>"
				+ "<channels><channel type=\"1\" name=\"Bank\" icon=\"\"/><channel type=\"2\" name=\"Bus\" icon=\"\"/></channels>"
				+ "<applets>" + applet(BANK1, "Bank one", "1", "com.example.bank1") + applet(BANK2, "Bank two", "1", "com.example.bank2")
				+ applet(BUS, "Bus card", "2", "com.example.bus") + "</applets>"
				+ "<messages><message time=\"1400000000000\" title=\"Welcome\" desc=\"Thanks for using the wallet.\"/>"
				+ "<message time=\"1410000000000\" title=\"New cards\" desc=\"The card shop has new cards.\"/></messages>"
				+ "<faqs><faq title=\"What is the wallet?\" content=\"Cards on the SIM.\"/>"
				+ "<faq title=\"Do I need NFC?\" content=\"Yes, to pay.\"/></faqs>"
				+ "<helps><help title=\"Add a card\" content=\"Open the card shop.\"/></helps>"
				+ "<referralCodes><code>WALLET2014</code></referralCodes></wallet>";
	}

	/** Starts the server with these cards on the SE and the user's list; the app is logged in. */
	void startServer(String... installed) throws Exception {
		card = SimCard.reset();
		StringBuilder list = new StringBuilder();
		for (String aid : installed) {
			card.install(aid, 1000);
			list.append(list.length() > 0 ? "," : "").append(aid);
		}
		File keystore = new File(System.getProperty("wallet.server.keystore", "target/wallet-server.p12"));
		String pass = System.getProperty("wallet.server.storepass", "changeit");
		if (!keystore.exists()) {
			keystore.getParentFile().mkdirs();
			new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "wallet",
					"-keyalg", "RSA", "-keysize", "2048", "-validity", "3650", "-dname", "CN=localhost",
					"-ext", "SAN=dns:localhost,ip:127.0.0.1", "-storetype", "PKCS12", "-keystore",
					keystore.getPath(), "-storepass", pass, "-keypass", pass).inheritIO().start().waitFor();
		}
		if (System.getProperty("javax.net.ssl.trustStore") == null) {
			System.setProperty("javax.net.ssl.trustStore", keystore.getAbsolutePath());
			System.setProperty("javax.net.ssl.trustStorePassword", pass);
			System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
		}
		server = new WalletServer(new ByteArrayInputStream(data(card.seId, list.toString())
				.getBytes(StandardCharsets.UTF_8)), new FileInputStream(keystore), pass.toCharArray());
		server.start(0);
		CTWalletApplication.url = server.getUrl();
		CTWalletApplication.seId = card.seId;
		CTWalletApplication.imei = "860000000000001";
		CTWalletApplication.sessionId = "";
		CTWalletApplication.networkAvailable = true;
		CTWalletApplication.needLogin = false;
		CTWalletApplication.needConfirm = false;
		CTWalletApplication.defaultAppletAid = "";
		CTWalletApplication.downloadedApplets = null;
	}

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

	/** Runs the IntentServices the app started, each on its own thread. */
	@SuppressWarnings("unchecked")
	static void runStartedServices() {
		Intent intent;
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			try {
				Class<?> clz = Class.forName(intent.getComponent().getClassName());
				if (IntentService.class.isAssignableFrom(clz)) {
					Robolectric.buildIntentService((Class<? extends IntentService>) clz, intent)
							.create().startCommand(0, 1);
				}
			} catch (ClassNotFoundException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Lets services, requests and the main thread run until done holds (20 s at most). */
	static void until(Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			runStartedServices();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			if (done.call()) {
				return;
			}
			Thread.sleep(20);
		}
		assertTrue("timed out", done.call());
	}

	/** The dialog fragment shown under tag, once it is showing. */
	static DialogFragment dialog(final Activity activity, final String tag) throws Exception {
		until(new Callable<Boolean>() {
			public Boolean call() {
				Fragment f = activity.getFragmentManager().findFragmentByTag(tag);
				return f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null
						&& ((DialogFragment) f).getDialog().isShowing();
			}
		});
		return (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
	}

	/** The next activity the given one started, waiting for it. */
	static Intent nextStarted(final Activity activity) throws Exception {
		final Intent[] next = new Intent[1];
		until(new Callable<Boolean>() {
			public Boolean call() {
				next[0] = shadowOf(activity).getNextStartedActivity();
				return next[0] != null;
			}
		});
		return next[0];
	}
}
