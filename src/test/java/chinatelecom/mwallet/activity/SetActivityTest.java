package chinatelecom.mwallet.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import chinatelecom.mwallet.CTWalletApplication;
import chinatelecom.mwallet.R;
import chinatelecom.mwallet.WalletTestBase;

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
	public void infoSyncEndsInItsResultDialog() throws Exception {
		CTWalletApplication.skipResultDialog = false;
		activity.findViewById(R.id.relativeLayout6).performClick();
		assertNotNull(dialog(activity, "oneDialog"));
		assertEquals(null, activity.progressDialog);
	}
}
