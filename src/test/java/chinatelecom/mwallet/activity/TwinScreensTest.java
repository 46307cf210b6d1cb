/*
 * Opens the store (FindActivity), the card shop (ShopActivity) and search (SearchActivity) against
 * a test server and checks what each loads. The store loads the applet types and the applets of
 * the first type, and loads again on resume after CTWalletApplication.needRefresh is set. The shop
 * builds one row per type from the server data, and search fills its result list, refuses empty or
 * invalid keywords and unregisters its refresh receiver when destroyed.
 */
package chinatelecom.mwallet.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import chinatelecom.mwallet.CTWalletApplication;
import chinatelecom.mwallet.R;
import chinatelecom.mwallet.WalletTestBase;
import chinatelecom.mwallet.applet2.AppletSearchResInfo;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

/** The store, card shop and search as activities: they open and load. */
@RunWith(RobolectricTestRunner.class)
public class TwinScreensTest extends WalletTestBase {

	@Before
	public void setUp() throws Exception {
		startServer(BANK1);
	}

	@Test
	public void findActivityLoadsTheTypesAndTheFirstTypesAppletsAndReloadsWhenTold() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FindActivity.class).putExtra("channelType", "0");
		ActivityController<FindActivity> controller = Robolectric.buildActivity(FindActivity.class, intent).setup();
		final FindActivity activity = controller.get();
		// Both conditions are needed: the adapter exists as soon as loading starts, but the
		// loading dialog clears only after the applets arrive.
		until(() -> activity.appletAdapter != null && activity.loadingDialog == null);
		assertEquals(2, activity.appletTypes.size());
		// The title shows the first of the two types, and every listed applet has type "1".
		assertEquals("Bank", activity.titleText.getText().toString());
		assertEquals(2, activity.applets.size());
		for (AppletSearchResInfo info : activity.applets) {
			assertEquals("1", info.getAppletType());
		}

		// a new bank card in the catalogue; the app tells the store to reload, which it does on resume
		server.stop();
		// The stopped server is replaced by one whose catalogue adds "Bank three", also type "1",
		// so it belongs in the list already shown.
		serve(data(BANK1, APPLETS + applet("A00000033301010103", "Bank three", "1", "1", ""), TYPES));
		CTWalletApplication.needRefresh = true;
		// Setting needRefresh alone does not reload anything; the store reloads on resume, so the
		// controller pauses and resumes it.
		controller.pause().resume();
		until(() -> activity.applets.stream().anyMatch(a -> "Bank three".equals(a.getAppletName())));
	}

	@Test
	public void shopActivityShowsOneRowPerTypeAndThePlugInZone() throws Exception {
		server.stop();
		// A sixth type, "Plug-in zone", is added to the types list, yet only two rows, Bank and
		// Bus, are expected.
		serve(data(BANK1, APPLETS, TYPES.replace("</types>", "<type id=\"6\" name=\"Plug-in zone\"/></types>")));
		ShopActivity activity = Robolectric.buildActivity(ShopActivity.class).setup().get();
		final ViewGroup rows = (ViewGroup) activity.findViewById(R.id.layout_cardshop);
		until(() -> rows.getChildCount() == 2);
		// The first row's text_union_operate view is shown.
		assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(R.id.text_union_operate).getVisibility());
		assertEquals("Bank", ((TextView) rows.getChildAt(0).findViewById(R.id.item_list_name)).getText().toString());
		assertEquals("Bus", ((TextView) rows.getChildAt(1).findViewById(R.id.item_list_name)).getText().toString());
	}

	private static void search(SearchActivity activity, String keyword) {
		// The search field and button live in the action bar's custom view, not in the content
		// layout.
		ViewGroup bar = (ViewGroup) activity.getActionBar().getCustomView();
		((EditText) bar.findViewById(R.id.search_et)).setText(keyword);
		bar.findViewById(R.id.search_go).performClick();
	}

	@Test
	public void searchActivityListsTheMatches() throws Exception {
		ActivityController<SearchActivity> screen = Robolectric.buildActivity(SearchActivity.class).setup();
		final SearchActivity activity = screen.get();
		search(activity, "Bank");
		until(() -> activity.resultListView.getAdapter() != null);
		assertEquals(2, activity.resultListView.getAdapter().getCount());
		// leaving the screen gives its refresh receiver back
		screen.pause().stop().destroy();
		// After destroy, no receiver still registered with the application may be a
		// SearchRefreshReceiver.
		for (ShadowApplication.Wrapper registered : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
			assertFalse(registered.getBroadcastReceiver() instanceof SearchRefreshReceiver);
		}
	}

	@Test
	public void searchRefusesAnEmptyOrInvalidKeyword() throws Exception {
		SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
		search(activity, "");
		// An empty keyword is refused with a toast before any request is made.
		assertEquals("\u8bf7\u8f93\u5165\u5173\u952e\u5b57\uff01", ShadowToast.getTextOfLatestToast());
		// The "%" makes the keyword invalid, so search_notify_msg is shown and no loading dialog
		// is opened.
		search(activity, "bank%");
		assertEquals(activity.getString(R.string.search_notify_msg), ShadowToast.getTextOfLatestToast());
		assertNull(activity.loadingDialog);
		// Non-Latin characters, an underscore, letters and a digit together still count as valid,
		// so only characters like "%" are refused.
		assertTrue(activity.isValidKeyword("\u94f6\u884c_card1"));
		assertNull(activity.resultListView.getAdapter());
	}
}
