package chinatelecom.mwallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.support.v4.view.ViewPager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import chinatelecom.mwallet.stub.server.WalletServer;
import chinatelecom.mwallet.util.UnionPlug;
import chinatelecom.mwallet.widget.passbook.PassItemView;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.simalliance.openmobileapi.SimCard;

/**
 * The wallet home against the SE stand-in (the cards on the phone) and the server stand-in (the
 * user's card list and the scripts).
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	static final String BANK1 = "A00000033301010101";
	static final String BANK2 = "A00000033301010102";
	static final String BUS = "A0000006320101050001";
	/** A bank card put on the SE by the bank plug-in (channel 6). */
	static final String PLUG = "A00000033301010106";

	private WalletServer server;
	private MainActivity activity;

	private static String applet(String aid, String name, String type, String channel, String pkg) {
		return "<applet aid=\"" + aid + "\" name=\"" + name + "\" type=\"" + type + "\" channel=\"" + channel
				+ "\" version=\"1.0\" size=\"1000\" provider=\"Test\" package=\"" + pkg
				+ "\" appVersion=\"1.0\" appSize=\"1\" appDownload=\"\" preset=\"0\" needDomain=\"0\" needApply=\"0\""
				+ " icon=\"\" cardIcon=\"\" desc=\"" + name + "\" rank=\"1\" downloads=\"1\"/>";
	}

	/** The server knows the user of this SE with the given cards installed. */
	private String data(String seid, String installed) {
		return "<wallet><transportKey>0123456789ABCDEFFEDCBA9876543210</transportKey><smsNo>10659</smsNo>"
				+ "<client version=\"1.0\" download=\"\" content=\"\" force=\"0\"/><card space=\"131072\"/>"
				+ "<users><user seid=\"" + seid + "\" imsi=\"460030000000001\" phone=\"18900000001\" installed=\""
				+ installed + "\"/></users>"
				+ "<channels><channel type=\"1\" name=\"Bank\" icon=\"\"/><channel type=\"2\" name=\"Bus\" icon=\"\"/>"
				+ "<channel type=\"6\" name=\"Plug-in\" icon=\"\"/></channels>"
				+ "<applets>" + applet(BANK1, "Bank one", "1", "1", "com.example.bank1")
				+ applet(BANK2, "Bank two", "1", "1", "com.example.bank2") + applet(BUS, "Bus card", "2", "2", "com.example.bus")
				+ applet(PLUG, "Plug card", "1", "6", "com.example.plug") + "</applets></wallet>";
	}

	/** The server for the card's SE with these cards installed; its TLS key is the JVM's trust store. */
	private WalletServer newServer(String installed) throws Exception {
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
		WalletServer s = new WalletServer(new ByteArrayInputStream(data(SimCard.get().seId, installed)
				.getBytes(StandardCharsets.UTF_8)), new FileInputStream(keystore), pass.toCharArray());
		s.start(0);
		return s;
	}

	@Before
	public void setUp() throws Exception {
		SimCard card = SimCard.reset();
		card.install(BANK1, 1000).activated = true;
		card.install(BANK2, 1000);
		card.install(BUS, 1000);

		server = newServer(BANK1 + "," + BANK2 + "," + BUS);

		// What the start screens leave behind.
		CTWalletApplication.url = server.getUrl();
		CTWalletApplication.seId = card.seId;
		CTWalletApplication.sessionId = "";
		CTWalletApplication.imsi = "460030000000001";
		CTWalletApplication.imei = "860000000000001";
		CTWalletApplication.deviceModel = "test";
		CTWalletApplication.clientVersion = "1.0";
		CTWalletApplication.networkAvailable = true;
		CTWalletApplication.use3gNeedShow = true;
		CTWalletApplication.defaultAppletAid = "";
		CTWalletApplication.downloadedApplets = null;
		CTWalletApplication.appletDeleted = false;
		UnionPlug.getInstance().closeUptsm();
		for (String pkg : new String[] { "com.example.bank1", "com.example.bank2", "com.example.bus" }) {
			PackageInfo info = new PackageInfo();
			info.packageName = pkg;
			info.versionName = "1.0";
			shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
		}
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Lets services, requests, frames and animations run until done holds. */
	private void until(final Callable<Boolean> done) throws Exception {
		boolean reached = FlowSupport.until(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				return done.call();
			}
		});
		assertTrue("home shows " + shownCards() + ", server has " + server.installedApplets(SimCard.get().seId)
				+ ", SE has " + SimCard.get().applets.keySet(), reached);
	}

	private static void collect(View view, int id, List<TextView> out) {
		if (view.getId() == id && view instanceof TextView) {
			out.add((TextView) view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), id, out);
			}
		}
	}

	/** The card names the pass book shows. */
	private List<String> shownCards() {
		List<TextView> views = new ArrayList<TextView>();
		collect(activity.passBookView, R.id.pass_app_name, views);
		List<String> names = new ArrayList<String>();
		for (TextView v : views) {
			names.add(v.getText().toString());
		}
		return names;
	}

	/** The page view of a card, found by its name. */
	private View pageOf(String name) {
		List<TextView> views = new ArrayList<TextView>();
		collect(activity.passBookView, R.id.pass_app_name, views);
		for (TextView v : views) {
			if (name.equals(v.getText().toString())) {
				View page = v;
				while (!(page.getParent() instanceof ViewPager)) {
					page = (View) page.getParent();
				}
				return page;
			}
		}
		throw new AssertionError("no card " + name + " in " + shownCards());
	}

	private void openHome() throws Exception {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		until(new Callable<Boolean>() {
			public Boolean call() {
				return shownCards().contains("Bus card") && shownCards().contains("Bank two");
			}
		});
	}

	@Test
	public void homeShowsTheCardsOnTheSe() throws Exception {
		openHome();
		assertEquals(BANK1, CTWalletApplication.defaultAppletAid);
		assertTrue(shownCards().contains("Bank one"));
		// One pass-book item per channel: bank and bus.
		int items = 0;
		for (int i = 0; i < activity.passBookView.getChildCount(); i++) {
			items += activity.passBookView.getChildAt(i) instanceof PassItemView ? 1 : 0;
		}
		assertEquals(2, items);
	}

	@Test
	public void deleteRemovesTheCardFromTheHome() throws Exception {
		openHome();
		pageOf("Bus card").findViewById(R.id.pass_delete_pulg).performClick();
		FlowSupport.tap(activity, "delete", R.id.dialog_sure);
		FlowSupport.tap(activity, "scuccess", R.id.dialog_sure);
		until(new Callable<Boolean>() {
			public Boolean call() {
				return !shownCards().contains("Bus card") && shownCards().contains("Bank one");
			}
		});
		assertFalse(SimCard.get().isInstalled(BUS));
		assertFalse(server.installedApplets(SimCard.get().seId).contains(BUS));
	}

	@Test
	public void setDefaultMarksTheCardOnTheHome() throws Exception {
		openHome();
		final TextView mark = (TextView) pageOf("Bank two").findViewById(R.id.pass_setting_default);
		assertEquals(activity.getString(R.string.cardbag_item_detail_moren), mark.getText().toString());
		mark.performClick();
		until(new Callable<Boolean>() {
			public Boolean call() {
				return BANK2.equals(CTWalletApplication.defaultAppletAid);
			}
		});
		FlowSupport.tap(activity, "MainActivity", R.id.dialog_sure);
		assertTrue(SimCard.get().getApplet(BANK2).activated);
		assertFalse(SimCard.get().getApplet(BANK1).activated);
		// The item's pages are built again: the new default shows the done mark, the old one not.
		assertEquals(activity.getString(R.string.cardbag_item_detail_moren_done_applet_card),
				((TextView) pageOf("Bank two").findViewById(R.id.pass_setting_default)).getText().toString());
		assertEquals(activity.getString(R.string.cardbag_item_detail_moren),
				((TextView) pageOf("Bank one").findViewById(R.id.pass_setting_default)).getText().toString());
	}

	@Test
	public void syncBringsACardTheServerDidNotKnow() throws Exception {
		// The server knows only the bank cards; the bus card is on the SE all the same.
		server.stop();
		server = newServer(BANK1 + "," + BANK2);
		CTWalletApplication.url = server.getUrl();
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		until(new Callable<Boolean>() {
			public Boolean call() {
				return shownCards().contains("Bank two");
			}
		});
		assertFalse(shownCards().contains("Bus card"));

		// The card list reply asks for a sync (isSyn "1"): AppletListCallback posts message 5.
		activity.uiHandler.sendEmptyMessage(5);
		FlowSupport.tap(activity, "oneDialog", R.id.dialog_sure);
		until(new Callable<Boolean>() {
			public Boolean call() {
				return shownCards().contains("Bus card");
			}
		});
		assertTrue(server.installedApplets(SimCard.get().seId).contains(BUS));
	}

	@Test
	public void bankPlugInDeletesItsDefaultCard() throws Exception {
		// The bank plug-in is installed, its TSM service holds the card it put on the SE, and that
		// card is the default.
		PackageInfo plugin = new PackageInfo();
		plugin.packageName = "com.unionpay.mobile.tsm.telecom";
		plugin.versionName = "1.0";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(plugin);
		ResolveInfo service = new ResolveInfo();
		service.serviceInfo = new ServiceInfo();
		service.serviceInfo.packageName = plugin.packageName;
		service.serviceInfo.name = com.d.a.a.a.e.class.getName();
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
				new Intent("com.unionpay.mobile.tsm.telecom.TSMService"), service);
		com.d.a.a.a.e tsm = new com.d.a.a.a.e();
		tsm.installed.put(PLUG, "1.0");
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(plugin.packageName, com.d.a.a.a.e.class.getName()), tsm);
		SimCard.get().getApplet(BANK1).activated = false;
		SimCard.get().install(PLUG, 1000).activated = true;
		server.stop();
		server = newServer(BANK1 + "," + BANK2 + "," + BUS + "," + PLUG);
		CTWalletApplication.url = server.getUrl();
		openHome();
		assertEquals(PLUG, CTWalletApplication.defaultAppletAid);

		// The delete icon of a plug-in card goes to the plug-in (operation 2), not to the SE script.
		pageOf("Plug card").findViewById(R.id.pass_delete_pulg).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(tsm.installed.containsKey(PLUG));
		assertEquals("", CTWalletApplication.defaultAppletAid);
		assertEquals(activity.getString(R.string.toast_myapplet_detail_del_default_bank), ShadowToast.getTextOfLatestToast());
		// The deletion reached the card's own result listener, which flags the home for a reload.
		assertTrue(CTWalletApplication.appletDeleted);
	}
}
