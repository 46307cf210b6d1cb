/*
 * Exercises the "my applets" screen against a test server that offers two bank cards, with the
 * second one marked activated on the card so that it is the secure element's default. setUp starts
 * the server, enables the secure element service and builds the activity, then uses until so that
 * every test starts only once the adapter exists and holds both cards. The tests then check the
 * row order, setting a new default from a row button, the label and toast of a card locked on the
 * card, and the removal of a row after the detail screen reports a delete.
 */
package chinatelecom.mwallet.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import chinatelecom.mwallet.CTWalletApplication;
import chinatelecom.mwallet.CardDetailActivity;
import chinatelecom.mwallet.R;
import chinatelecom.mwallet.WalletTestBase;
import chinatelecom.mwallet.apdu.AppletDownloadedInfo;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** My applets: the default card from the SE, the list from the server, set default, card detail. */
@RunWith(RobolectricTestRunner.class)
public class AppletManagerActivityTest extends WalletTestBase {

	/**
	 * Built in setUp; replaced by the locked-card test, which needs a screen loaded from different
	 * server data.
	 */
	private AppletManagerActivity activity;

	@Before
	public void setUp() throws Exception {
		startServer(BANK1, BANK2);
		// Activating BANK2 on the card is what makes it the default, so the first test expects
		// BANK2 as defaultAppletAid and as row 0 even though the server lists BANK1 first.
		card.getApplet(BANK2).activated = true;
		// Set before buildActivity because the activity reads this static while it is created.
		CTWalletApplication.seServiceEnabled = true;
		activity = Robolectric.buildActivity(AppletManagerActivity.class).setup().get();
		until(() -> activity.adapter != null && activity.adapter.getCount() == 2);
	}

	@Test
	public void listsTheCardsWithTheSeDefaultFirst() {
		assertEquals(BANK2, CTWalletApplication.defaultAppletAid);
		// Row 0 is the default card from the card, and the other server card follows it.
		assertEquals(BANK2, ((AppletDownloadedInfo) activity.adapter.getItem(0)).getAppletAID());
		assertEquals(BANK1, ((AppletDownloadedInfo) activity.adapter.getItem(1)).getAppletAID());
	}

	@Test
	public void setDefaultMakesTheCardTheDefault() throws Exception {
		ListView list = (ListView) activity.findViewById(R.id.listView_uninstall);
		// Row 1 is BANK1; getView builds the row so its button can be clicked without scrolling
		// the list.
		View row = activity.adapter.getView(1, null, list);
		row.findViewById(R.id.message_button).performClick();
		// The default changes through the card, so the test waits on the static instead of
		// asserting at once.
		until(() -> BANK1.equals(CTWalletApplication.defaultAppletAid));
		assertEquals(true, card.getApplet(BANK1).activated);
	}

	@Test
	public void aCardLockedOnTheSeShowsItsLabelAndOnlyAToast() throws Exception {
		// The server is stopped first so that serve can publish the same two cards with BANK1 also
		// named in a locked attribute, patched into the installed attribute of the data text.
		server.stop();
		serve(data(BANK1 + "," + BANK2, APPLETS, TYPES).replace("installed=\"" + BANK1 + "," + BANK2 + "\"",
				"installed=\"" + BANK1 + "," + BANK2 + "\" locked=\"" + BANK1 + "\""));
		activity = Robolectric.buildActivity(AppletManagerActivity.class).setup().get();
		until(() -> activity.adapter != null && activity.adapter.getCount() == 2);
		AppletDownloadedInfo locked = (AppletDownloadedInfo) activity.adapter.getItem(1);
		View row = activity.adapter.getView(1, null, (ListView) activity.findViewById(R.id.listView_uninstall));
		Button button = (Button) row.findViewById(R.id.message_button);
		// The locked row's button shows the locked label instead of the set-default text.
		assertEquals("\u5DF2\u9501\u5B9A", button.getText().toString());
		button.performClick();
		// Clicking shows the applet name followed by that label, and the default stays BANK2
		// because no set-default is sent.
		assertEquals(locked.getAppletName() + "\u5DF2\u9501\u5B9A", ShadowToast.getTextOfLatestToast());
		assertEquals(BANK2, CTWalletApplication.defaultAppletAid);
	}

	@Test
	public void opensCardDetailAndAppliesItsDelete() throws Exception {
		ListView list = (ListView) activity.findViewById(R.id.listView_uninstall);
		// Clicking position 1 (BANK1) opens the detail screen for a result, carrying the AID in
		// "applet_aid".
		list.performItemClick(null, 1, 1);
		Intent detail = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(CardDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(BANK1, detail.getStringExtra("applet_aid"));

		// The reply mimics the detail screen after a delete: oper "set_delete" plus the deleted
		// AID, which the screen drops from its adapter, leaving only BANK2.
		Intent result = new Intent().putExtra("oper", "set_delete").putExtra("delete_aid", BANK1);
		shadowOf(activity).receiveResult(detail, Activity.RESULT_OK, result);
		assertEquals(1, activity.adapter.getCount());
		assertEquals(BANK2, ((AppletDownloadedInfo) activity.adapter.getItem(0)).getAppletAID());
	}
}
