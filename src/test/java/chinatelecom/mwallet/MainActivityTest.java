package chinatelecom.mwallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.support.v4.view.ViewPager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import chinatelecom.mwallet.util.UnionPlug;
import chinatelecom.mwallet.widget.passbook.PassItemView;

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
		String plugin = "com.unionpay.mobile.tsm.telecom";
		installPackage(plugin);
		ResolveInfo service = new ResolveInfo();
		service.serviceInfo = new ServiceInfo();
		service.serviceInfo.packageName = plugin;
		service.serviceInfo.name = com.d.a.a.a.e.class.getName();
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
				new Intent("com.unionpay.mobile.tsm.telecom.TSMService"), service);
		com.d.a.a.a.e tsm = new com.d.a.a.a.e();
		tsm.installed.put(PLUG, "1.0");
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(plugin, com.d.a.a.a.e.class.getName()), tsm);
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
}
