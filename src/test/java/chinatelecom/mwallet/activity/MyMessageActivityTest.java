/*
 * Checks the message list: the server's two notices are listed, and opening one records it as read
 * in the "message_mark" preferences without touching the other. It also checks that the opened
 * notice starts MuchMessageActivity with its title, and that building that page from the same
 * intent shows the notice body.
 */
package chinatelecom.mwallet.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import chinatelecom.mwallet.R;
import chinatelecom.mwallet.WalletTestBase;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Messages: the notice list, the read marks in "message_mark", the message page. */
@RunWith(RobolectricTestRunner.class)
public class MyMessageActivityTest extends WalletTestBase {

	@Test
	public void listsTheNoticesAndMarksTheOpenedOneRead() throws Exception {
		startServer(BANK1);
		MyMessageActivity activity = Robolectric.buildActivity(MyMessageActivity.class).setup().get();
		final ListView list = (ListView) activity.findViewById(R.id.listView1);
		// The list gets its adapter only after the notices arrive from the server, so the test
		// waits for it.
		until(() -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount());
		SharedPreferences marks = activity.getSharedPreferences("message_mark", Context.MODE_PRIVATE);
		// A default of true means the false result proves that the mark for "New cards" was stored
		// as unread before the click.
		assertFalse(marks.getBoolean("New cards", true));

		View row = list.getAdapter().getView(1, null, list);
		// Row 1 is "New cards"; the click marks only that title, and "Welcome" remains false.
		list.performItemClick(row, 1, 1);
		assertTrue(marks.getBoolean("New cards", false));
		assertFalse(marks.getBoolean("Welcome", true));
		Intent open = nextStarted(activity);
		assertEquals(MuchMessageActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("New cards", open.getStringExtra("msg_title"));

		// The started intent is replayed into a real MuchMessageActivity, so the title extra alone
		// must be enough to find the body.
		MuchMessageActivity page = Robolectric.buildActivity(MuchMessageActivity.class, open).setup().get();
		assertEquals("The card shop has new cards.", ((TextView) page.findViewById(R.id.much_message_body)).getText().toString());
	}
}
