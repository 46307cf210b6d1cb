package chinatelecom.mwallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.support.v4.view.ViewPager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import chinatelecom.mwallet.activity.ChooseActivity;
import chinatelecom.mwallet.activity.HelpActivity;
import chinatelecom.mwallet.appservice.SeOprManager;
import chinatelecom.mwallet.fragment.CardShopFragment;
import chinatelecom.mwallet.fragment.FindPageFragment;
import chinatelecom.mwallet.util.UnionPlug;
import chinatelecom.mwallet.widget.passbook.PassItemView;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The wallet home against the SE stand-in (the cards on the phone) and the server stand-in (the
 * user's card list and the scripts).
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends WalletTestBase {

	/** A bank card put on the SE by the bank plug-in (channel 6). */
	static final String PLUG = "A00000033301010106";

	private MainActivity activity;

	/** The server for the card's SE with these cards in the user's list; the plug-in channel with PLUG. */
	private void serveCards(String installed) throws Exception {
		serve(data(installed, APPLETS + applet(PLUG, "Plug card", "1", "6", "com.example.plug"), !installed.contains(PLUG) ? TYPES
				: "<channels><channel type=\"1\" name=\"Bank\" icon=\"\"/><channel type=\"2\" name=\"Bus\" icon=\"\"/>"
						+ "<channel type=\"6\" name=\"Plug-in\" icon=\"\"/></channels>"));
	}

	@Before
	public void setUp() throws Exception {
		card.install(BANK1, 1000).activated = true;
		card.install(BANK2, 1000);
		card.install(BUS, 1000);
		serveCards(BANK1 + "," + BANK2 + "," + BUS);
		CTWalletApplication.deviceModel = "test";
		CTWalletApplication.clientVersion = "1.0";
		CTWalletApplication.use3gNeedShow = true;
		CTWalletApplication.appletDeleted = false;
		CTWalletApplication.isAppletDownloading = false;
		UnionPlug.getInstance().closeUptsm();
		for (String pkg : new String[] { "com.example.bank1", "com.example.bank2", "com.example.bus" }) {
			installPackage(pkg);
		}
	}

	/** The page view of a card, found by its name. */
	private View pageOf(String name) {
		for (View v : views(activity.passBookView, new ArrayList<View>())) {
			if (v.getId() == R.id.pass_app_name && name.equals(((TextView) v).getText().toString())) {
				View page = v;
				while (!(page.getParent() instanceof ViewPager)) {
					page = (View) page.getParent();
				}
				return page;
			}
		}
		throw new AssertionError("no card " + name + " in " + cards(activity));
	}

	/** Opens the home and closes the result of the card sync it runs when the server asks for one. */
	private void openHome() throws Exception {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		until(() -> {
			if (showing(activity, "oneDialog")) {
				tap(activity, "oneDialog", R.id.dialog_sure);
			}
			return cards(activity).contains("Bus card") && cards(activity).contains("Bank two");
		});
	}

	/** The home with two more channels the user has no card in: coupons (3) and the bank plug-in (6). */
	private void openHomeWithEmptyChannels() throws Exception {
		server.stop();
		serve(data(BANK1 + "," + BANK2 + "," + BUS, APPLETS + applet(PLUG, "Plug card", "1", "6", "com.example.plug"),
				TYPES.replace("</channels>", "<channel type=\"3\" name=\"Coupons\" icon=\"\"/>"
						+ "<channel type=\"6\" name=\"Plug-in\" icon=\"\"/></channels>")));
		openHome();
	}

	/** The bank plug-in installed, its TSM service (the stand-in) bound when asked for. */
	private com.d.a.a.a.e bindPlugIn() {
		String plugin = "com.unionpay.mobile.tsm.telecom";
		installPackage(plugin);
		ResolveInfo service = new ResolveInfo();
		service.serviceInfo = new ServiceInfo();
		service.serviceInfo.packageName = plugin;
		service.serviceInfo.name = com.d.a.a.a.e.class.getName();
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
				new Intent("com.unionpay.mobile.tsm.telecom.TSMService"), service);
		com.d.a.a.a.e tsm = new com.d.a.a.a.e();
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(plugin, com.d.a.a.a.e.class.getName()), tsm);
		return tsm;
	}

	/** Whether the applet store has been told to reload. */
	private static boolean storeRefreshSent() {
		for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			if ("chinatelecom.mwallet.toRefreshAppletStore".equals(sent.getAction()) && sent.getIntExtra("ikey", 0) == 1) {
				return true;
			}
		}
		return false;
	}

	private static String text(DialogFragment dialog) {
		StringBuilder out = new StringBuilder();
		for (View v : views(dialog.getDialog().getWindow().getDecorView(), new ArrayList<View>())) {
			out.append(v instanceof TextView ? ((TextView) v).getText() + "\n" : "");
		}
		return out.toString();
	}

	@Test
	public void homeShowsTheCardsOnTheSe() throws Exception {
		openHome();
		assertEquals(BANK1, CTWalletApplication.defaultAppletAid);
		assertTrue(cards(activity).contains("Bank one"));
		// One pass-book item per channel: bank and bus.
		int items = 0;
		for (int i = 0; i < activity.passBookView.getChildCount(); i++) {
			items += activity.passBookView.getChildAt(i) instanceof PassItemView ? 1 : 0;
		}
		assertEquals(2, items);
	}

	@Test
	public void homeShowsTheCardsPictureAndChannelIcon() throws Exception {
		server.stop();
		serve(data(BANK1 + "," + BANK2 + "," + BUS, APPLETS.replace("cardIcon=\"\"", "cardIcon=\"transit.png\""),
				TYPES.replace("icon=\"\"", "icon=\"transit.png\"")));
		openHome();
		View page = pageOf("Bus card");
		until(() -> page.findViewById(R.id.pass_applet_picture).getBackground() != null
				&& page.findViewById(R.id.pass_channel_icon).getBackground() != null);
	}

	@Test
	public void deleteRemovesTheCardFromTheHome() throws Exception {
		openHome();
		pageOf("Bus card").findViewById(R.id.pass_delete_pulg).performClick();
		tap(activity, "delete", R.id.dialog_sure);
		tap(activity, "scuccess", R.id.dialog_sure);
		until(() -> !cards(activity).contains("Bus card") && cards(activity).contains("Bank one"));
		assertFalse(card.isInstalled(BUS));
		assertFalse(server.installedApplets(card.seId).contains(BUS));
	}

	@Test
	public void setDefaultMarksTheCardOnTheHome() throws Exception {
		openHome();
		// laid out on a phone's screen, taller than the stack: a filler fills the rest below the items
		View root = activity.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		View filler = activity.passBookView.getChildAt(activity.passBookView.getChildCount() - 1);
		assertTrue(filler instanceof ImageView);
		assertEquals(activity.passBookView.getHeight(), filler.getBottom());
		final TextView mark = (TextView) pageOf("Bank two").findViewById(R.id.pass_setting_default);
		assertEquals(activity.getString(R.string.cardbag_item_detail_moren), mark.getText().toString());
		mark.performClick();
		until(() -> BANK2.equals(CTWalletApplication.defaultAppletAid));
		tap(activity, "MainActivity", R.id.dialog_sure);
		assertTrue(card.getApplet(BANK2).activated);
		assertFalse(card.getApplet(BANK1).activated);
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
		serveCards(BANK1 + "," + BANK2);
		// The card list reply asks for a sync (isSyn "1"): the home runs it and shows its result.
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		until(() -> showing(activity, "oneDialog"));
		assertFalse(cards(activity).contains("Bus card"));
		tap(activity, "oneDialog", R.id.dialog_sure);
		until(() -> cards(activity).contains("Bus card"));
		assertTrue(server.installedApplets(card.seId).contains(BUS));
	}

	@Test
	public void bankPlugInDeletesItsDefaultCard() throws Exception {
		// The bank plug-in is installed, its TSM service holds the card it put on the SE, and that
		// card is the default.
		com.d.a.a.a.e tsm = bindPlugIn();
		tsm.installed.put(PLUG, "1.0");
		card.getApplet(BANK1).activated = false;
		card.install(PLUG, 1000).activated = true;
		server.stop();
		serveCards(BANK1 + "," + BANK2 + "," + BUS + "," + PLUG);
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

	@Test
	public void openCardStartsItsApp() throws Exception {
		openHome();
		ResolveInfo app = new ResolveInfo();
		app.activityInfo = new ActivityInfo();
		app.activityInfo.packageName = "com.example.bank1";
		app.activityInfo.name = "com.example.bank1.Main";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_MAIN).setPackage("com.example.bank1"), app);
		pageOf("Bank one").findViewById(R.id.pass_open_plug).performClick();
		Intent open = nextStarted(activity);
		assertEquals(app.activityInfo.name, open.getComponent().getClassName());
		assertEquals(BANK1, open.getStringExtra("AID"));
		// The card's app reports its operation "05" done: after the result dialog it is opened again.
		Bundle done = new Bundle();
		done.putInt("Se_Opr_Status", 0);
		done.putString("Se_Opr_Type", "05");
		SeOprManager.getInstance().getSession(BANK1).getListener().send(0, done);
		tap(activity, "scuccess", R.id.dialog_sure);
		assertEquals(BANK1, nextStarted(activity).getStringExtra("AID"));
	}

	@Test
	public void addCardOnAnEmptyChannelOpensItsStore() throws Exception {
		openHomeWithEmptyChannels();
		pageOf("添加Coupons").findViewById(R.id.pass_item_logo).performClick();
		Intent store = nextStarted(activity);
		assertEquals(ChooseActivity.class.getName(), store.getComponent().getClassName());
		assertEquals("0", store.getStringExtra("activitycode"));
		assertEquals("3", store.getStringExtra("channelType"));
	}

	@Test
	public void bankPlugInAddsACardThatBecomesTheDefault() throws Exception {
		com.d.a.a.a.e tsm = bindPlugIn();
		tsm.offered.put(PLUG, "1.0");
		card.getApplet(BANK1).activated = false;
		openHomeWithEmptyChannels();
		assertEquals("", CTWalletApplication.defaultAppletAid);
		pageOf("添加Plug-in").findViewById(R.id.pass_item_logo).performClick();
		until(() -> PLUG.equals(CTWalletApplication.defaultAppletAid));
		assertTrue(card.getApplet(PLUG).activated);
		assertTrue(storeRefreshSent());
	}

	@Test
	public void plugInResultDialogsWhileAPlugInDownloadRuns() throws Exception {
		com.d.a.a.a.e tsm = bindPlugIn();
		openHomeWithEmptyChannels();
		// A download the store started in the plug-in runs (the flag UnionPlug raises).
		CTWalletApplication.isAppletDownloading = true;
		// The plug-in has no card to add: the failure dialog (10000002).
		pageOf("添加Plug-in").findViewById(R.id.pass_item_logo).performClick();
		assertTrue(text(dialog(activity, "download")).contains(activity.getString(R.string.union_error_hint)));
		tap(activity, "download", R.id.dialog_sure);
		assertFalse(storeRefreshSent());
		// Now it adds one: the success dialog (10000003), whose OK reloads the store.
		tsm.offered.put(PLUG, "1.0");
		pageOf("添加Plug-in").findViewById(R.id.pass_item_logo).performClick();
		assertTrue(text(dialog(activity, "download")).contains(activity.getString(R.string.success)));
		tap(activity, "download", R.id.dialog_sure);
		assertTrue(storeRefreshSent());
		assertFalse(CTWalletApplication.isAppletDownloading);
	}

	@Test
	public void guideShowsOnceAndHidesOnTap() throws Exception {
		openHome();
		PassItemView bank = (PassItemView) pageOf("Bank one").getParent().getParent();
		bank.performClick();
		assertEquals(View.VISIBLE, activity.guideLayer.getVisibility());
		assertTrue(activity.cardGuidePrefs.getBoolean("guide_bank", false));
		activity.guideLayer.performClick();
		assertEquals(View.GONE, activity.guideLayer.getVisibility());
		// Closed and opened again, the item shows no guide.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		bank.performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		bank.performClick();
		assertEquals(View.GONE, activity.guideLayer.getVisibility());
	}

	@Test
	public void menuOpensMorePageCardShopAndNfcHelp() throws Exception {
		openHome();
		shadowOf(activity).clickMenuItem(1);
		ChooseActivity more = Robolectric.buildActivity(ChooseActivity.class, nextStarted(activity)).setup().get();
		assertTrue(more.getSupportFragmentManager().findFragmentById(R.id.choose_activity) instanceof FindPageFragment);
		shadowOf(activity).clickMenuItem(2);
		ChooseActivity shop = Robolectric.buildActivity(ChooseActivity.class, nextStarted(activity)).setup().get();
		assertTrue(shop.getSupportFragmentManager().findFragmentById(R.id.choose_activity) instanceof CardShopFragment);
		shadowOf(activity).clickMenuItem(3);
		tap(activity, "dialog", R.id.dialog_sure);
		assertEquals(HelpActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
	}

	@Test
	public void secondBackWithinTwoSecondsExits() throws Exception {
		openHome();
		activity.onBackPressed();
		assertEquals(activity.getString(R.string.wallet_exit_again), ShadowToast.getTextOfLatestToast());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		activity.onBackPressed();
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}
}
