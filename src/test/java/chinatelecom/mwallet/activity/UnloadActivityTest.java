/*
 * Runs the uninstall screen end to end. The catalogue lists three cards but only two of their apps
 * are installed, so the list shows two rows. Tapping the first row's button must start a delete
 * request for that package. Once the package is gone and the delete result comes back, the list
 * drops to the one remaining card.
 */
package chinatelecom.mwallet.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.ListView;

import chinatelecom.mwallet.R;
import chinatelecom.mwallet.WalletTestBase;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Plug-in uninstall: the cards whose app is installed, uninstall, list refreshed. */
@RunWith(RobolectricTestRunner.class)
public class UnloadActivityTest extends WalletTestBase {

	@Test
	public void uninstallsAPlugInAndRefreshesTheList() throws Exception {
		// Only bank1 and bus get installed packages, so BANK2 is in the catalogue but must not be
		// listed.
		startServer(BANK1, BANK2, BUS);
		installPackage("com.example.bank1");
		installPackage("com.example.bus");
		final UnloadActivity activity = Robolectric.buildActivity(UnloadActivity.class).setup().get();
		final ListView list = (ListView) activity.findViewById(R.id.listView_uninstall);
		// The adapter is filled asynchronously, so the test polls until both installed cards are
		// listed rather than asserting right after setup.
		until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);

		Button button = (Button) list.getAdapter().getView(0, null, list).findViewById(R.id.message_button);
		assertEquals(activity.getString(R.string.unload_button), button.getText().toString());
		button.performClick();
		// The delete is started for a result, which is what lets receiveResult below trigger the
		// refresh.
		Intent uninstall = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
		assertEquals("package:com.example.bank1", uninstall.getDataString());

		// The package is removed before the result is delivered, so the list rebuilt on that
		// result sees only the bus app installed.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removePackage("com.example.bank1");
		shadowOf(activity).receiveResult(uninstall, Activity.RESULT_OK, null);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Bus card", activity.appList.get(0).getAppletName());
	}
}
