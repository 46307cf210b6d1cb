/*
 * Robolectric tests open ChooseActivity with code "1" on the store catalogue served by
 * StoreTestBase and check the more page. One test waits for the banner flow, which holds the two
 * notices, and checks that clicking the selected banner opens the applet's detail page. The other
 * clicks each tile in turn and checks which page or settings screen it starts. The static
 * CTWalletApplication.hasNewMessage is set by one test and reset after every test.
 */
package chinatelecom.mwallet.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import chinatelecom.mwallet.AppletDetailActivity;
import chinatelecom.mwallet.CTWalletApplication;
import chinatelecom.mwallet.R;
import chinatelecom.mwallet.activity.AppletManagerActivity;
import chinatelecom.mwallet.activity.ChooseActivity;
import chinatelecom.mwallet.activity.MyMessageActivity;
import chinatelecom.mwallet.activity.PageServiceActivity;
import chinatelecom.mwallet.activity.ServiceQuestionActivity;
import chinatelecom.mwallet.activity.SetActivity;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The more page (ChooseActivity code 1) against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FindPageFragmentTest extends StoreTestBase {

	@After
	public void tearDown() {
		// The flag is static and outlives a test, so a true set by the dot test would otherwise
		// reach later tests.
		CTWalletApplication.hasNewMessage = false;
	}

	/**
	 * Robolectric's getNextStartedActivity removes the intent it returns, so each call sees only
	 * its own click's intent; a click that starts nothing yields null.
	 */
	private static Intent tile(Activity activity, int id) {
		activity.findViewById(id).performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void bannersComeFromTheNoticeList() throws Exception {
		final ChooseActivity activity = open("1", null);
		// Polls until the frame layout is visible, so the checks below run after that point.
		until(() -> activity.findViewById(R.id.framelayout).getVisibility() == View.VISIBLE);
		assertEquals(2, CTWalletApplication.appInfos.size());
		// The first notice names applet D156000101000010, which is the first type-2 applet built
		// as "D1560001010000" + (10 + 0).
		assertEquals("D156000101000010", CTWalletApplication.appInfos.get(0).getAppletAID());
		AdapterView<?> flow = (AdapterView<?>) activity.findViewById(R.id.viewflow);
		assertTrue(flow.getChildCount() > 0);
		// Two banners: the indicator shows and the flow turns by itself.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.viewflowindic_layout).getVisibility());
		// The flow starts on a multiple of the banner count, i.e. on the first banner.
		flow.getSelectedView().performClick();
		// The click on the selected banner starts the detail page, and its appAID extra carries
		// the first notice's applet.
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(AppletDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("D156000101000010", detail.getStringExtra("appAID"));
	}

	@Test
	public void tilesOpenTheirPagesAndTheDotShowsUnreadMessages() throws Exception {
		// Set before the page opens, so the dot is visible from the start.
		CTWalletApplication.hasNewMessage = true;
		ChooseActivity activity = open("1", null);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.msg_notify_dot).getVisibility());
		assertEquals("chinatelecom.mwallet.NFCReadCardActivity",
				tile(activity, R.id.found_page_linearLayout).getComponent().getClassName());
		assertEquals(SetActivity.class.getName(), tile(activity, R.id.set_linearLayout).getComponent().getClassName());
		assertEquals(PageServiceActivity.class.getName(),
				tile(activity, R.id.client_linearLayout).getComponent().getClassName());
		assertEquals(MyMessageActivity.class.getName(),
				tile(activity, R.id.news_linearLayout).getComponent().getClassName());
		Intent feedback = tile(activity, R.id.tucao_linearLayout);
		assertEquals(ServiceQuestionActivity.class.getName(), feedback.getComponent().getClassName());
		assertEquals("4", feedback.getStringExtra("page"));
		// The NFC tile starts a settings action rather than a component, so its action is checked.
		assertEquals(android.provider.Settings.ACTION_NFC_SETTINGS, tile(activity, R.id.nfc_linearLayout).getAction());
		assertEquals(AppletManagerActivity.class.getName(),
				tile(activity, R.id.applet_linearLayout).getComponent().getClassName());
	}
}
