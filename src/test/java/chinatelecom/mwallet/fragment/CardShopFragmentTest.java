/*
 * Opens ChooseActivity on the card shop and waits until rows exist and the loading dialog is gone.
 * The first page holds 10 of the 15 catalogue applets, split into a bank row and a transit row.
 * The bank row's list also takes the type 6 applets and shows text_union_operate. Its "more" link
 * opens ChooseActivity with code "0".
 */
package chinatelecom.mwallet.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import chinatelecom.mwallet.R;
import chinatelecom.mwallet.activity.ChooseActivity;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The card shop (ChooseActivity code 2) against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CardShopFragmentTest extends StoreTestBase {


	@Test
	public void shopShowsOneRowPerTypeWithThePlugInZoneAndMore() throws Exception {
		ChooseActivity activity = open("2", null);
		final CardShopFragment fragment = (CardShopFragment) activity.getSupportFragmentManager()
				.findFragmentById(R.id.choose_activity);
		final LinearLayout rows = (LinearLayout) fragment.getView().findViewById(R.id.layout_cardshop);
		// Waiting on the dialog as well keeps the assertions from running while the page is still
		// loading.
		until(() -> rows.getChildCount() > 0 && fragment.loadingDialog == null);
		// The first page of all types (10 of 15): the bank row also holds the plug-in zone's
		// applet, the transit row the rest.
		assertEquals(10, fragment.applets.size());
		assertEquals(2, rows.getChildCount());
		View bankRow = rows.getChildAt(0);
		View transitRow = rows.getChildAt(1);
		assertEquals("Bank", ((TextView) bankRow.findViewById(R.id.item_list_name)).getText().toString());
		assertEquals("Transit", ((TextView) transitRow.findViewById(R.id.item_list_name)).getText().toString());
		AdapterView<?> bankList = (AdapterView<?>) bankRow.findViewById(R.id.item_list_type);
		AdapterView<?> transitList = (AdapterView<?>) transitRow.findViewById(R.id.item_list_type);
		// The bank list counts types 1 and 6 together, and the transit list gets the remaining 10
		// - TYPE1 - TYPE6.
		assertEquals(TYPE1 + TYPE6, bankList.getAdapter().getCount());
		assertEquals(10 - TYPE1 - TYPE6, transitList.getAdapter().getCount());
		assertEquals(View.VISIBLE, bankRow.findViewById(R.id.text_union_operate).getVisibility());
		// The transit row hides its more link, while the bank row keeps one to click below.
		assertEquals(View.GONE, transitRow.findViewById(R.id.cardshop_more_text).getVisibility());

		// The click starts a new activity, which shadowOf records instead of launching.
		bankRow.findViewById(R.id.cardshop_more_text).performClick();
		Intent more = shadowOf(activity).getNextStartedActivity();
		assertEquals(ChooseActivity.class.getName(), more.getComponent().getClassName());
		assertEquals("0", more.getStringExtra("activitycode"));
	}
}
