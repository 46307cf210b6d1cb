package chinatelecom.mwallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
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

	static final String DESC = "About Bus card";

	private void signedIn(String... installed) throws Exception {
		startServer(installed);
		installPackage("com.example.bus");
	}

	private static void untilShows(TextView view, String text) throws Exception {
		until(() -> text.equals(view.getText().toString()));
	}

	private static CardDetailActivity openCardDetail() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CardDetailActivity.class);
		intent.putExtra("applet_aid", BUS);
		intent.putExtra("applet_version", "1.0");
		return Robolectric.buildActivity(CardDetailActivity.class, intent).setup().get();
	}

	@Test
	public void downloadPutsTheAppletOnTheCard() throws Exception {
		signedIn();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppletDetailActivity.class);
		intent.putExtra("appAID", BUS);
		intent.putExtra("appletVersion", "1.0");
		intent.putExtra("appMsgState", "0");
		AppletDetailActivity activity = Robolectric.buildActivity(AppletDetailActivity.class, intent).setup().get();
		TextView button = (TextView) activity.findViewById(R.id.find_detail_txt_operation);
		untilShows(button, activity.getString(R.string.applet_detail_type_down_now));

		button.performClick();
		until(() -> card.isInstalled(BUS) && showing(activity, "scuccess"));
		assertTrue(server.installedApplets(card.seId).contains(BUS));
		tap(activity, "scuccess", R.id.dialog_sure);
		untilShows(button, activity.getString(R.string.applet_detail_type_open));
	}

	@Test
	public void deleteRemovesTheCardAndTellsTheCaller() throws Exception {
		signedIn(BUS);
		CTWalletApplication.downloadedApplets = new ArrayList<AppletDownloadedInfo>(); // the home's list
		CardDetailActivity activity = openCardDetail();
		untilShows((TextView) activity.findViewById(R.id.card_detail_text), DESC);

		activity.findViewById(R.id.item_detail_delete_layout).performClick();
		tap(activity, "delete", R.id.dialog_sure);
		until(() -> !card.isInstalled(BUS) && showing(activity, "scuccess"));
		assertFalse(server.installedApplets(card.seId).contains(BUS));
		tap(activity, "scuccess", R.id.dialog_sure);
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals("set_delete", shadowOf(activity).getResultIntent().getStringExtra("oper"));
		assertEquals(BUS, shadowOf(activity).getResultIntent().getStringExtra("delete_aid"));
	}

	@Test
	public void offlineDetailComesFromTheDatabase() throws Exception {
		signedIn(BUS);
		untilShows((TextView) openCardDetail().findViewById(R.id.card_detail_text), DESC);
		until(() -> WalletDatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).queryAppletDetail2(BUS) != null);

		server.stop();
		server = null;
		CTWalletApplication.networkAvailable = false;
		CardDetailActivity offline = openCardDetail();
		untilShows((TextView) offline.findViewById(R.id.card_detail_text), DESC);
		assertFalse(offline.isFinishing());
	}
}
