package chinatelecom.mwallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.TextView;

import chinatelecom.mwallet.apdu.AppletDownloadedInfo;
import chinatelecom.mwallet.database.WalletDatabaseHelper;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The applet detail (from the store) and the card detail (from the home) against the server and
 * the card stand-ins; the applet's own app is on the phone.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailScreensTest extends WalletTestBase {

	/**
	 * Matches the desc attribute that applet() builds as "About " plus the name, so card detail
	 * tests wait on it to know the server's detail has arrived.
	 */
	static final String DESC = "About Bus card";

	/**
	 * startServer installs each given AID on the card and lists it for this user; with no
	 * arguments both start empty.
	 */
	private void signedIn(String... installed) throws Exception {
		startServer(installed);
		busApp();
	}

	/** The bus card's app on the phone, with the activity its applet opens in. */
	private static void busApp() throws Exception {
		installPackage("com.example.bus");
		ComponentName main = new ComponentName("com.example.bus", "com.example.bus.Main");
		// An activity with an ACTION_MAIN filter gives the package a launchable entry;
		// downloadWithoutTheAppInstallsTheAppFirst calls busApp only after the installer intent,
		// so the app is absent at the click.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(main);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(main, new IntentFilter(Intent.ACTION_MAIN));
	}

	/** The server with the usual data changed by the given (old, new) pairs; the bus card on the card when installed. */
	private void serveBus(boolean installed, String... edits) throws Exception {
		// With installed false the user's list is the empty string, not null, so this card's user
		// record still exists with no applets.
		String data = data(installed ? BUS : "", APPLETS, TYPES);
		// Edits are read in pairs, so an odd count throws ArrayIndexOutOfBoundsException;
		// String.replace changes every occurrence, so needApply="0" to "1" hits all three applets,
		// not only the bus card.
		for (int i = 0; i < edits.length; i += 2) {
			data = data.replace(edits[i], edits[i + 1]);
		}
		if (installed) {
			card.install(BUS, 1000);
		}
		serve(data);
		busApp();
	}

	/** The store's detail of the bus card, once its button shows the label of the given resource. */
	private static AppletDetailActivity openAppletDetail(String msgState, int label) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppletDetailActivity.class);
		intent.putExtra("appAID", BUS);
		intent.putExtra("appletVersion", "1.0");
		// With "1" the screen shows the appMsgContent notice before downloading, as
		// noticeComesBeforeTheDownload checks; "0" skips it.
		intent.putExtra("appMsgState", msgState);
		intent.putExtra("appMsgContent", "Read this first");
		AppletDetailActivity activity = Robolectric.buildActivity(AppletDetailActivity.class, intent).setup().get();
		// The label is filled only after the screen hears from the server, so waiting for it both
		// syncs the test and asserts which action the screen derived.
		untilShows((TextView) activity.findViewById(R.id.find_detail_txt_operation), activity.getString(label));
		return activity;
	}

	private static void untilShows(TextView view, String text) throws Exception {
		// until runs started services and the main looper between checks and fails after 20
		// seconds if the text never matches.
		until(() -> text.equals(view.getText().toString()));
	}

	private static CardDetailActivity openCardDetail() {
		return openCardDetail(BUS);
	}

	private static CardDetailActivity openCardDetail(String aid) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CardDetailActivity.class);
		intent.putExtra("applet_aid", aid);
		intent.putExtra("applet_version", "1.0");
		// setup() runs create, start and resume, so the screen has already sent its requests when
		// returned.
		return Robolectric.buildActivity(CardDetailActivity.class, intent).setup().get();
	}

	@Test
	public void downloadPutsTheAppletOnTheCard() throws Exception {
		signedIn();
		AppletDetailActivity activity = openAppletDetail("0", R.string.applet_detail_type_down_now);
		TextView button = (TextView) activity.findViewById(R.id.find_detail_txt_operation);

		button.performClick();
		// The card write and the success dialog come through separate steps, so both are awaited
		// together before the server's list is checked.
		until(() -> card.isInstalled(BUS) && showing(activity, "scuccess"));
		assertTrue(server.installedApplets(card.seId).contains(BUS));
		tap(activity, "scuccess", R.id.dialog_sure);
		untilShows(button, activity.getString(R.string.applet_detail_type_open));
	}

	@Test
	public void downloadWithoutTheAppInstallsTheAppFirst() throws Exception {
		// The replace gives every applet a download file, which the screen hands to the package
		// installer because com.example.bus is not yet on the phone.
		serve(data("", APPLETS.replace("appDownload=\"\"", "appDownload=\"bus.apk\""), TYPES));
		AppletDetailActivity activity = openAppletDetail("0", R.string.applet_detail_type_down_now);
		activity.findViewById(R.id.find_detail_txt_operation).performClick();
		Intent installer = nextStarted(activity);
		assertEquals("application/vnd.android.package-archive", installer.getType());
		busApp();
		// Installing the app before delivering RESULT_OK models the installer finishing; the
		// screen then goes on to the applet download.
		shadowOf(activity).receiveResult(installer, Activity.RESULT_OK, null);
		until(() -> card.isInstalled(BUS) && showing(activity, "scuccess"));
	}

	@Test
	public void noticeComesBeforeTheDownload() throws Exception {
		signedIn();
		AppletDetailActivity activity = openAppletDetail("1", R.string.applet_detail_type_down_now);
		activity.findViewById(R.id.find_detail_txt_operation).performClick();
		// Right after the click nothing is on the card: the notice dialog tagged "hhh" must be
		// confirmed first.
		assertFalse(card.isInstalled(BUS));
		tap(activity, "hhh", R.id.dialog_sure);
		until(() -> card.isInstalled(BUS) && showing(activity, "scuccess"));
	}

	@Test
	public void applyOpensTheAppletsAppToApply() throws Exception {
		serveBus(false, "needApply=\"0\"", "needApply=\"1\"");
		AppletDetailActivity activity = openAppletDetail("0", R.string.applet_detail_type_apply);
		activity.findViewById(R.id.find_detail_txt_operation).performClick();
		Intent app = nextStarted(activity);
		assertEquals("com.example.bus", app.getComponent().getPackageName());
		// Applying passes startMode 1 to the app, while openStartsTheAppletsApp expects 0 for an
		// installed card.
		assertEquals(1, app.getIntExtra("startMode", -1));
	}

	@Test
	public void openStartsTheAppletsApp() throws Exception {
		signedIn(BUS);
		AppletDetailActivity activity = openAppletDetail("0", R.string.applet_detail_type_open);
		activity.findViewById(R.id.find_detail_txt_operation).performClick();
		assertEquals(0, nextStarted(activity).getIntExtra("startMode", -1));
	}

	@Test
	public void updateDownloadsTheNewAppForTheInstaller() throws Exception {
		// The server lists app version 2.0 while installPackage reports 1.0, so the screen offers
		// update.
		serveBus(true, "appVersion=\"1.0\"", "appVersion=\"2.0\"", "appDownload=\"\"", "appDownload=\"bus.apk\"");
		AppletDetailActivity activity = openAppletDetail("0", R.string.applet_detail_type_update);
		activity.findViewById(R.id.find_detail_txt_operation).performClick();
		assertEquals("application/vnd.android.package-archive", nextStarted(activity).getType());
	}

	@Test
	public void unlockUnlocksTheApplet() throws Exception {
		serveBus(true, "installed=\"" + BUS + "\"", "installed=\"" + BUS + "\" locked=\"" + BUS + "\"");
		// The server's locked attribute and bit 0x80 on the card's lifeCycle are set together;
		// after the unlock the value must be exactly 0x07.
		card.getApplet(BUS).lifeCycle |= 0x80;
		AppletDetailActivity activity = openAppletDetail("0", R.string.applet_detail_type_unlock);
		activity.findViewById(R.id.find_detail_txt_operation).performClick();
		tap(activity, "scuccess", R.id.dialog_sure);
		assertEquals(0x07, card.getApplet(BUS).lifeCycle);
		untilShows((TextView) activity.findViewById(R.id.find_detail_txt_operation), activity.getString(R.string.applet_detail_type_open));
	}

	@Test
	public void preOnlineDoesNothing() throws Exception {
		serveBus(false, "preset=\"0\"", "preset=\"0\" preOnline=\"1\"");
		AppletDetailActivity activity = openAppletDetail("0", R.string.applet_detail_type_pre_online);
		activity.findViewById(R.id.find_detail_txt_operation).performClick();
		// Services run on their own threads here; even then no activity may start and no dialog
		// may be showing.
		runStartedServices(false);
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
		assertTrue(activity.getFragmentManager().getFragments().stream().noneMatch(f -> showing(activity, f.getTag())));
	}

	@Test
	public void cardDetailOpenStartsTheApp() throws Exception {
		signedIn(BUS);
		CardDetailActivity activity = openCardDetail();
		untilShows((TextView) activity.findViewById(R.id.card_detail_text), DESC);
		assertEquals(activity.getString(R.string.cardbag_item_detail_open), ((TextView) activity.findViewById(R.id.card_detail_open)).getText().toString());
		// a transit card can't be the default card
		assertEquals(View.GONE, activity.findViewById(R.id.item_detail_moren_layout).getVisibility());
		activity.findViewById(R.id.card_detail_open).performClick();
		assertEquals("com.example.bus", nextStarted(activity).getComponent().getPackageName());
	}

	@Test
	public void setDefaultActivatesTheCardAndTellsTheCaller() throws Exception {
		startServer(BANK1);
		// BANK1 is a bank card, so unlike the bus card its detail shows the default option.
		CardDetailActivity activity = openCardDetail(BANK1);
		untilShows((TextView) activity.findViewById(R.id.card_detail_text), "About Bank one");
		activity.findViewById(R.id.item_detail_moren_layout).performClick();
		// The confirmation dialog's tag is the activity name followed by a dash.
		tap(activity, "CardDetailActivity-", R.id.dialog_sure);
		assertTrue(card.getApplet(BANK1).activated);
		// resetPhone clears defaultAppletAid to "" before each test, so this proves the screen set
		// it.
		assertEquals(BANK1, CTWalletApplication.defaultAppletAid);
		assertEquals(activity.getString(R.string.cardbag_item_detail_moren_done),
				((TextView) activity.findViewById(R.id.item_detail_moren)).getText().toString());
		assertEquals("set_default", shadowOf(activity).getResultIntent().getStringExtra("oper"));
	}

	@Test
	public void deleteRemovesTheCardAndTellsTheCaller() throws Exception {
		signedIn(BUS);
		// resetPhone sets this field to null before each test; this test supplies an empty list
		// before the detail opens.
		CTWalletApplication.downloadedApplets = new ArrayList<AppletDownloadedInfo>(); // the home's list
		CardDetailActivity activity = openCardDetail();
		untilShows((TextView) activity.findViewById(R.id.card_detail_text), DESC);

		activity.findViewById(R.id.item_detail_delete_layout).performClick();
		tap(activity, "delete", R.id.dialog_sure);
		until(() -> !card.isInstalled(BUS) && showing(activity, "scuccess"));
		assertFalse(server.installedApplets(card.seId).contains(BUS));
		tap(activity, "scuccess", R.id.dialog_sure);
		assertTrue(activity.isFinishing());
		// After the success dialog the screen finishes with RESULT_OK and reports "set_delete" and
		// the deleted AID to its caller.
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals("set_delete", shadowOf(activity).getResultIntent().getStringExtra("oper"));
		assertEquals(BUS, shadowOf(activity).getResultIntent().getStringExtra("delete_aid"));
	}

	@Test
	public void offlineDetailComesFromTheDatabase() throws Exception {
		signedIn(BUS);
		untilShows((TextView) openCardDetail().findViewById(R.id.card_detail_text), DESC);
		// The online visit must have written the detail to the database before the server goes
		// away; polling the helper avoids stopping it too early.
		until(() -> WalletDatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).queryAppletDetail2(BUS) != null);

		server.stop();
		// Nulling server keeps stopServer in @After from stopping it a second time.
		server = null;
		CTWalletApplication.networkAvailable = false;
		CardDetailActivity offline = openCardDetail();
		// With the network flag off, the second visit must show the same description from the
		// database and stay open rather than finish.
		untilShows((TextView) offline.findViewById(R.id.card_detail_text), DESC);
		assertFalse(offline.isFinishing());
	}
}
