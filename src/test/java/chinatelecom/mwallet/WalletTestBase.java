package chinatelecom.mwallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import chinatelecom.mwallet.connection.OprCallback;
import chinatelecom.mwallet.connection.WebServiceConnection;
import chinatelecom.mwallet.stub.server.WalletServer;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.IntentServiceController;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.simalliance.openmobileapi.SimCard;

/**
 * What every test stands on: a phone with an IMEI and IMSI and a fresh SE stand-in (SimCard), the
 * wallet server stand-in on a free port as the app's gateway (its TLS key is the keystore the build
 * makes: system properties wallet.server.keystore and javax.net.ssl.trustStore*), and what the phone
 * does around a screen: runs the services the app starts, lets the main thread work for a bounded
 * time, taps dialog buttons, and follows the app from screen to screen as a user would, printing
 * what each shows.
 */
public abstract class WalletTestBase {

	public static final String IMEI = "860000000000001", IMSI = "460030000000001";
	public static final String BANK1 = "A00000033301010101", BANK2 = "A00000033301010102", BUS = "A0000006320101050001";
	/** The catalogue most tests use: two bank cards and a bus card, each with its own app. */
	public static final String APPLETS = applet(BANK1, "Bank one", "1", "1", "com.example.bank1")
			+ applet(BANK2, "Bank two", "1", "1", "com.example.bank2") + applet(BUS, "Bus card", "2", "2", "com.example.bus");
	public static final String TYPES = "<types><type id=\"1\" name=\"Bank\"/><type id=\"2\" name=\"Bus\"/></types>"
			+ "<channels><channel type=\"1\" name=\"Bank\" icon=\"\"/><channel type=\"2\" name=\"Bus\" icon=\"\"/></channels>";

	/** A screen's callback for an SE operation that does nothing with the outcome. */
	public static final OprCallback IGNORE = new OprCallback() {
		@Override
		public void onSuccess() {
		}

		@Override
		public void onFailure() {
		}
	};

	protected WalletServer server;
	protected SimCard card;

	@Before
	public void resetPhone() {
		Context app = RuntimeEnvironment.getApplication();
		ShadowTelephonyManager phone = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
		phone.setDeviceId(IMEI);
		phone.setSubscriberId(IMSI);
		phone.setSimSerialNumber("89860314000000000001");
		card = SimCard.reset();
		CTWalletApplication.imei = IMEI;
		CTWalletApplication.imsi = IMSI;
		CTWalletApplication.iccid = "89860314000000000001";
		CTWalletApplication.seId = card.seId;
		CTWalletApplication.sessionId = "";
		CTWalletApplication.networkAvailable = true;
		CTWalletApplication.needLogin = false;
		CTWalletApplication.defaultAppletAid = "";
		CTWalletApplication.downloadedApplets = null;
		CTWalletApplication.seIdChanged = false;
		CTWalletApplication.seVersionChecked = false;
		// The connection keeps the SEID and IMSI of its first use.
		WebServiceConnection.getInstance(app).setSeid(card.seId);
		WebServiceConnection.getInstance(app).setImsi(IMSI);
	}

	@After
	public void stopServer() {
		if (server != null) {
			server.stop();
		}
	}

	public static String applet(String aid, String name, String type, String channel, String pkg) {
		return "<applet aid=\"" + aid + "\" name=\"" + name + "\" type=\"" + type + "\" channel=\"" + channel
				+ "\" version=\"1.0\" size=\"1000\" provider=\"Test\" package=\"" + pkg + "\" appVersion=\"1.0\""
				+ " appSize=\"1\" appDownload=\"\" preset=\"0\" needDomain=\"0\" needApply=\"0\" icon=\"\" cardIcon=\"\""
				+ " desc=\"About " + name + "\" images=\"\" published=\"2014-01-01\" rank=\"1\" downloads=\"1\"/>";
	}

	/**
	 * Server data: the user of this card holding the installed AIDs (none when installed is null),
	 * another user, the applets, more (types, channels, notices), messages, FAQ, help, a referral code.
	 */
	protected String data(String installed, String applets, String more) {
		return "<walletData><transportKey>" + RuntimeEnvironment.getApplication().getString(R.string.wallet_transport_key)
				+ "</transportKey><smsNo>10659000</smsNo><card space=\"131072\"/>"
				+ "<client version=\"0\" download=\"\" content=\"\" force=\"0\"/><users>"
				+ (installed == null ? "" : "<user seid=\"" + card.seId + "\" imsi=\"" + IMSI + "\" phone=\"18900000001\" installed=\"" + installed + "\"/>")
				+ "<user seid=\"8986031400000000009\" imsi=\"460030000000009\" phone=\"18900000009\" installed=\"\"/></users>"
				+ "<applets>" + applets + "</applets>" + more
				+ "<notices/><messages><message time=\"1400000000000\" title=\"Welcome\" desc=\"Thanks for using the wallet.\"/>"
				+ "<message time=\"1410000000000\" title=\"New cards\" desc=\"The card shop has new cards.\"/></messages>"
				+ "<faqs><faq title=\"What is the wallet?\" content=\"Cards on the SIM.\"/><faq title=\"Do I need NFC?\" content=\"Yes, to pay.\"/></faqs>"
				+ "<helps><help title=\"Add a card\" content=\"Open the card shop.\"/></helps>"
				+ "<referralCodes><code>WALLET2014</code></referralCodes></walletData>";
	}

	/** The server with the given data (null: the shared wallet-data.xml) as the app's gateway. */
	protected WalletServer serve(String data) throws Exception {
		char[] pass = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
		server = new WalletServer(data == null ? WalletServer.class.getResourceAsStream("wallet-data.xml")
				: new ByteArrayInputStream(data.getBytes(StandardCharsets.UTF_8)),
				new FileInputStream(System.getProperty("wallet.server.keystore")), pass);
		server.start(0);
		setUrl(server.getUrl());
		return server;
	}

	/** The server with the usual catalogue; these applets are on the card and in the user's list. */
	protected void startServer(String... installed) throws Exception {
		for (String aid : installed) {
			card.install(aid, 1000);
		}
		serve(data(String.join(",", installed), APPLETS, TYPES));
	}

	/** The gateway the app uses, and the one it reads at start (CtWalletData/url). */
	protected static void setUrl(String url) {
		RuntimeEnvironment.getApplication().getSharedPreferences("CtWalletData", Context.MODE_PRIVATE).edit()
				.putString("url", url).commit();
		CTWalletApplication.url = url;
	}

	/** An app on the phone, at the version the server lists. */
	protected static void installPackage(String pkg) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.versionName = "1.0";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}

	/**
	 * Runs every IntentService the app has started since the last call: inline on the test thread
	 * (then the main thread delivers the results), or each on its own thread.
	 */
	@SuppressWarnings("unchecked")
	protected static void runStartedServices(boolean inline) throws Exception {
		Intent intent;
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			Class<?> clz = Class.forName(intent.getComponent().getClassName());
			if (IntentService.class.isAssignableFrom(clz)) {
				IntentServiceController<? extends IntentService> service =
						Robolectric.buildIntentService((Class<? extends IntentService>) clz, intent).create();
				if (inline) {
					service.handleIntent();
				} else {
					service.startCommand(0, 1);
				}
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets services, requests and the main thread run until done holds; fails after 20 s. */
	protected static void until(Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (!done.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			runStartedServices(false);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
		}
	}

	/** The view and every view under it, depth first. */
	protected static List<View> views(View view, List<View> out) {
		out.add(view);
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			views(((ViewGroup) view).getChildAt(i), out);
		}
		return out;
	}

	private final Set<Object> seen = Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>());
	private String lastScreen = "";

	/** The visible texts, buttons and images of a view tree, in view order. */
	private static String describe(View root) {
		StringBuilder out = new StringBuilder();
		for (View v : views(root, new ArrayList<View>())) {
			if (!v.isShown()) {
				continue;
			}
			if (v instanceof CompoundButton) {
				out.append("  [").append(((CompoundButton) v).isChecked() ? "x] " : " ] ").append(((TextView) v).getText()).append('\n');
			} else if (v instanceof android.widget.Button || v instanceof TextView && v.isClickable()) {
				out.append("  <").append(((TextView) v).getText()).append(">\n");
			} else if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
				out.append("  ").append(((TextView) v).getText()).append('\n');
			} else if (v instanceof ImageView) {
				out.append("  [image]\n");
			}
		}
		return out.toString();
	}

	/** Prints the activity when what it shows has changed, and each dialog once. */
	private void print(Activity activity) {
		String screen = "== " + activity.getClass().getSimpleName() + "\n" + describe(activity.getWindow().getDecorView());
		if (!screen.equals(lastScreen)) {
			System.out.print(screen);
			lastScreen = screen;
		}
		for (DialogFragment d : dialogs(activity)) {
			if (seen.add(d)) {
				System.out.print("-- dialog " + d.getTag() + "\n" + describe(d.getDialog().getWindow().getDecorView()));
			}
		}
	}

	private static List<DialogFragment> dialogs(Activity activity) {
		List<DialogFragment> out = new ArrayList<DialogFragment>();
		for (Fragment f : activity.getFragmentManager().getFragments()) {
			if (f instanceof DialogFragment && showing(activity, f.getTag())) {
				out.add((DialogFragment) f);
			}
		}
		return out;
	}

	/** What a user taps to go on: past the NFC prompt without NFC, the update later, else OK. */
	private static void answer(DialogFragment d) {
		int button = "nfcDialog".equals(d.getTag()) || "update".equals(d.getTag()) ? R.id.dialog_cancle : R.id.dialog_sure;
		View v = d.getDialog().findViewById(button);
		if (v != null) {
			System.out.println("   tap <" + ((TextView) v).getText() + ">");
			v.performClick();
		}
	}

	/** The steps of a screen a user takes to go on. */
	private void act(Activity activity) throws Exception {
		View start = activity.findViewById(R.id.start_wallet);
		if (activity instanceof WelcomeActivity && start != null && start.isShown() && seen.add(start)) {
			System.out.println("   tap <start>");
			start.performClick();
		}
		if (activity instanceof RegisterActivity && seen.add(activity)) {
			System.out.println("   tap <agreement>");
			activity.findViewById(R.id.protocol_check).performClick();
			ProtocolActivity protocol = Robolectric.buildActivity(ProtocolActivity.class, nextStarted(activity)).setup().get();
			print(protocol);
			assertEquals(activity.getString(R.string.protocol_content),
					((TextView) protocol.findViewById(R.id.protocol_content)).getText().toString());
			protocol.finish();
			System.out.println("   back; check <agree>, tap <register>");
			((CheckBox) activity.findViewById(R.id.agree)).setChecked(true);
			activity.findViewById(R.id.regist).performClick();
		}
		ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
		if (sms.getLastSentTextMessageParams() != null) {
			ShadowSmsManager.TextSmsParams sent = sms.getLastSentTextMessageParams();
			sms.clearLastSentTextMessageParams();
			System.out.println("   SMS to " + sent.getDestinationAddress() + ": " + sent.getText());
			assertEquals(CTWalletApplication.smsNo, sent.getDestinationAddress());
			assertTrue(server.receiveSms(sent.getText()));
			assertTrue(server.isRegistered(card.seId));
		}
		for (DialogFragment d : dialogs(activity)) {
			answer(d);
		}
	}

	/** The names of the cards an activity shows. */
	protected static List<String> cards(Activity activity) {
		List<String> names = new ArrayList<String>();
		for (View v : views(activity.getWindow().getDecorView(), new ArrayList<View>())) {
			if (v.getId() == R.id.pass_app_name) {
				names.add(((TextView) v).getText().toString());
			}
		}
		return names;
	}

	/** WelcomeActivity started as the launcher does, on a phone with NFC (switched off), laid out. */
	protected static Activity launch() {
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
		Activity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		View root = activity.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		return activity;
	}

	/**
	 * Follows the app from this activity as a user would, printing each screen and dialog, until done
	 * holds for the activity shown (90 s at most); returns that activity.
	 */
	protected Activity follow(Activity activity, Predicate<Activity> done) throws Exception {
		long end = System.currentTimeMillis() + 90000;
		while (!done.test(activity)) {
			assertTrue("stuck on " + activity.getClass().getSimpleName(), System.currentTimeMillis() < end);
			print(activity);
			act(activity);
			runStartedServices(false);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next != null) {
				System.out.println("-> " + next.getComponent().getShortClassName());
				activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
						.setup().get();
			}
			Thread.sleep(20);
		}
		print(activity);
		return activity;
	}

	protected static boolean showing(Activity activity, String tag) {
		Fragment f = activity.getFragmentManager().findFragmentByTag(tag);
		return f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null
				&& ((DialogFragment) f).getDialog().isShowing();
	}

	/** The dialog fragment shown under tag, once it is showing. */
	protected static DialogFragment dialog(Activity activity, String tag) throws Exception {
		until(() -> showing(activity, tag));
		return (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
	}

	/** Taps a button (R.id.dialog_sure, R.id.dialog_cancle) of the dialog shown under tag. */
	protected static void tap(Activity activity, String tag, int buttonId) throws Exception {
		dialog(activity, tag).getDialog().findViewById(buttonId).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The next activity the given one starts. */
	protected static Intent nextStarted(Activity activity) throws Exception {
		Intent[] next = new Intent[1];
		until(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return next[0];
	}
}
