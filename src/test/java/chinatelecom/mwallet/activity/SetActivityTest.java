/*
 * Checks the settings screen against a test server that knows one bank card. Clearing the image
 * cache runs after a confirm dialog, plug-in management opens UnloadActivity, and info sync
 * reports the card's applets to the server and then shows its result dialog. A failed sync is
 * driven directly through SyncStatusListener.onResult to check the failure dialog.
 */
package chinatelecom.mwallet.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import chinatelecom.mwallet.CTWalletApplication;
import chinatelecom.mwallet.R;
import chinatelecom.mwallet.WalletTestBase;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Settings: clear the image cache, plug-in management, info sync with progress. */
@RunWith(RobolectricTestRunner.class)
public class SetActivityTest extends WalletTestBase {

	private SetActivity activity;

	@Before
	public void setUp() throws Exception {
		startServer(BANK1);
		activity = Robolectric.buildActivity(SetActivity.class).setup().get();
	}

	@Test
	public void clearsTheImageCacheAfterConfirming() throws Exception {
		// The cache row asks first through "dialog", and the "dialog2" fragment follows the sure
		// button.
		activity.findViewById(R.id.relativeLayout5).performClick();
		dialog(activity, "dialog").getDialog().findViewById(R.id.dialog_sure).performClick();
		assertNotNull(dialog(activity, "dialog2"));
	}

	@Test
	public void plugInManagementOpensTheUninstallScreen() throws Exception {
		activity.findViewById(R.id.relativeLayout2).performClick();
		Intent next = nextStarted(activity);
		assertEquals(UnloadActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void infoSyncReportsTheCardsAppletsToTheServer() throws Exception {
		// the bus card is on the SE, and the server does not know it yet
		card.install(BUS, 1000);
		// Result dialogs are shown only while this static is false, so the tests clear it before
		// they act.
		CTWalletApplication.skipResultDialog = false;
		activity.findViewById(R.id.relativeLayout6).performClick();
		assertEquals(activity.getString(R.string.se_opr_applet_sync_success), ((TextView) dialog(activity, "oneDialog").getDialog()
				.findViewById(R.id.dialog_title)).getText().toString());
		// The progress dialog is gone once the result shows, and the server's record for this seId
		// then holds BANK1 and BUS.
		assertEquals(null, activity.progressDialog);
		assertEquals(new HashSet<String>(Arrays.asList(BANK1, BUS)), server.installedApplets(card.seId));
	}

	@Test
	public void aFailedSyncIsReportedWhenNoProgressIsShown() throws Exception {
		CTWalletApplication.skipResultDialog = false;
		Bundle failed = new Bundle();
		// Status 3 is the value this test expects to be reported as a failed sync.
		failed.putInt("Se_Opr_Status", 3);
		// The listener is called directly with no progress dialog showing, which is the case the
		// test name describes.
		new SyncStatusListener(activity).onResult(0, failed);
		assertEquals(activity.getString(R.string.se_opr_applet_sync_fail), ((TextView) dialog(activity, "oneDialog").getDialog()
				.findViewById(R.id.dialog_title)).getText().toString());
	}
}
