/*
 * Drives the applet store fragment inside ChooseActivity and the search fragment opened from its
 * action bar. Each store test opens with a preselected type, waits for the first page, then checks
 * fragment fields directly: type tabs, page number, total and loaded applets. Paging, the refresh
 * broadcast and switching tabs all change pageNum and refill applets, which waitForApplets polls.
 * Search tests check the keyword check, the result list and the empty hint.
 */
package chinatelecom.mwallet.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import chinatelecom.mwallet.AppletDetailActivity;
import chinatelecom.mwallet.CTWalletApplication;
import chinatelecom.mwallet.R;
import chinatelecom.mwallet.activity.ChooseActivity;
import chinatelecom.mwallet.applet2.AppletSearchResInfo;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The applet store (ChooseActivity code 0) and its search page against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FindFragmentTest extends StoreTestBase {

	/**
	 * Set by openStore, which every test calls before using these.
	 */
	private ChooseActivity activity;
	private FindFragment fragment;

	private void openStore(String channelType) throws Exception {
		activity = open("0", channelType);
		fragment = (FindFragment) activity.getSupportFragmentManager().findFragmentById(R.id.choose_activity);
		// The type list and first page arrive asynchronously, so the test polls until the adapter
		// exists and both flags are set.
		until(() -> fragment.adapter != null && fragment.loading && fragment.requesting);
	}

	private void waitForApplets(final int count) throws Exception {
		// The count alone is not enough; requesting must also be set, as in openStore.
		until(() -> fragment.applets.size() == count && fragment.requesting);
	}

	/**
	 * Passes for an empty list, so callers first wait for a nonzero count.
	 */
	private static void assertAllOfType(FindFragment f, String type) {
		for (AppletSearchResInfo a : f.applets) {
			assertEquals(type, a.getAppletType());
		}
	}

	@Test
	public void storeShowsTypeTabsAndFirstPageOfThePreselectedType() throws Exception {
		openStore("2");
		// The catalogue defines four types.
		assertEquals(4, fragment.typeList.size());
		// One tab per type, after the divider of title_container.
		assertEquals(4 + 1, fragment.titleContainer.getChildCount());
		assertEquals("2", fragment.typeId);
		assertEquals("Transit", fragment.titleText.getText().toString());
		assertEquals(10, fragment.applets.size());
		// total is the count for the whole type, not just this page.
		assertEquals(TYPE2, fragment.total);
		assertAllOfType(fragment, "2");
		// The list shows them between its refresh header and load-more footer.
		assertEquals(10, fragment.listView.getAdapter().getCount() - 2);
	}

	@Test
	public void loadMoreAppendsTheNextPageAndTheRefreshBroadcastReloadsPageOne() throws Exception {
		openStore("2");
		ListAdapter adapter = fragment.listView.getAdapter();
		// The last adapter position is the load-more footer; clicking it moves to page 2.
		View footer = adapter.getView(adapter.getCount() - 1, null, fragment.listView);
		footer.performClick();
		assertEquals(2, fragment.pageNum);
		// Page two brings the loaded count up to the whole type, TYPE2.
		waitForApplets(TYPE2);
		assertAllOfType(fragment, "2");

		Intent refresh = new Intent("chinatelecom.mwallet.toRefreshAppletStore");
		refresh.putExtra("ikey", 1);
		activity.sendBroadcast(refresh);
		// The broadcast is delivered on the main looper, so it is idled before pageNum is checked.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(1, fragment.pageNum);
		// After the reload only the first page of 10 remains.
		waitForApplets(10);
	}

	@Test
	public void tappingAnotherTypeTabLoadsThatType() throws Exception {
		openStore("2");
		// The title opens the type popup; the tab of type 1 ("Bank") is its second tab.
		fragment.titleText.performClick();
		assertTrue(fragment.popupWindow.isShowing());
		// Child 0 is the divider, so the second tab sits at index 1 + 1.
		fragment.titleContainer.getChildAt(1 + 1).performClick();
		// Choosing a tab dismisses the popup and nulls the field, and the page resets to 1.
		assertNull(fragment.popupWindow);
		assertEquals("1", fragment.typeId);
		assertEquals(1, fragment.pageNum);
		waitForApplets(TYPE1);
		assertAllOfType(fragment, "1");
		assertEquals("Bank", fragment.titleText.getText().toString());
	}

	@Test
	public void tappingAnAppletOpensItsDetailWhichShowsItsNotice() throws Exception {
		openStore("2");
		AppletSearchResInfo first = fragment.applets.get(0);
		// Position 0 is the refresh header.
		fragment.listView.performItemClick(null, 1, 0);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(AppletDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(first.getAppletAID(), next.getStringExtra("appAID"));
		assertEquals(first.getAppletVersion(), next.getStringExtra("appletVersion"));

		// The detail screen is built from the exact intent the store started, carrying appAID and
		// appletVersion.
		AppletDetailActivity detail = Robolectric.buildActivity(AppletDetailActivity.class, next).setup().get();
		TextView button = (TextView) detail.findViewById(R.id.find_detail_txt_operation);
		// Waits until the button shows the download text before clicking.
		until(() -> detail.getString(R.string.applet_detail_type_down_now).equals(button.getText().toString()));
		button.performClick();
		// The notice appears in the dialog tagged "hhh".
		assertEquals(NOTICE, ((TextView) dialog(detail, "hhh").getDialog().findViewById(R.id.dialog_hint_msg)).getText().toString());
	}

	@Test
	public void confirmingAPlugInDownloadsSuccessEndsTheDownload() throws Exception {
		openStore("2");
		// Static flags on the application that the confirm is expected to change; the default
		// applet and an ongoing download are set first.
		CTWalletApplication.defaultAppletAid = BANK1;
		CTWalletApplication.isAppletDownloading = true;
		// what the plug-in's listener posts when its download succeeds
		fragment.handler.obtainMessage(10000003, "A0000003330101010103050000010000").sendToTarget();
		// Confirming the dialog tagged "download" ends the download, so the flag reads false.
		tap(activity, "download", R.id.dialog_sure);
		assertFalse(CTWalletApplication.isAppletDownloading);
	}

	private SearchFragment openSearch() throws Exception {
		// The action bar's left title opens the search page; idling and executing pending
		// transactions make the fragment findable at once.
		activity.getActionBar().getCustomView().findViewById(R.id.title_left).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		activity.getSupportFragmentManager().executePendingTransactions();
		return (SearchFragment) activity.getSupportFragmentManager().findFragmentById(R.id.find_container);
	}

	private void search(String keyword) {
		// The search field sits in the window's decor view, not in the fragment's view.
		View bar = activity.getWindow().getDecorView();
		((EditText) bar.findViewById(R.id.search_et)).setText(keyword);
		bar.findViewById(R.id.search_go).performClick();
	}

	@Test
	public void searchRejectsABadKeywordWithoutAsking() throws Exception {
		openStore("0");
		SearchFragment search = openSearch();
		// A hyphenated keyword is refused with a toast, before any loading dialog or result list
		// is created.
		search("a-b");
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(activity.getString(R.string.search_notify_msg), ShadowToast.getTextOfLatestToast());
		assertNull(search.loadingDialog);
		assertNull(search.searchResults);
	}

	@Test
	public void searchShowsTheMatchesOrTheHint() throws Exception {
		openStore("0");
		final SearchFragment search = openSearch();
		search("Transit");
		until(() -> search.resultList.getAdapter() != null);
		// The keyword "Transit" matches 10 applets.
		assertEquals(10, search.resultList.getAdapter().getCount());
		assertEquals(View.VISIBLE, search.resultList.getVisibility());
		assertEquals(View.GONE, search.hintText.getVisibility());

		// A keyword with no matches hides the list and shows the hint.
		search("Nothing");
		until(() -> search.hintText.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, search.resultList.getVisibility());
	}
}
