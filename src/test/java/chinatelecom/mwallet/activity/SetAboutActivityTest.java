package chinatelecom.mwallet.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import chinatelecom.mwallet.R;
import chinatelecom.mwallet.WalletTestBase;

import com.baidu.kirin.KirinConfig;
import com.baidu.kirin.StatUpdateAgent;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** About: the version, and the update check (business 39) offering the newer client. */
@RunWith(RobolectricTestRunner.class)
public class SetAboutActivityTest extends WalletTestBase {

	@Test
	public void showsTheVersionAndOffersTheNewerClient() throws Exception {
		serve(null);
		SetAboutActivity activity = Robolectric.buildActivity(SetAboutActivity.class).setup().get();
		assertEquals("Android V1.0", ((TextView) activity.findViewById(R.id.activity_setabout_version)).getText().toString());

		activity.findViewById(R.id.relativeLayout3).performClick();
		assertNotNull(dialog(activity, "update"));
		assertEquals("9.0.0", activity.appInfo.getApdu());
		assertEquals(server.getUrl().replace("/tsm/service", "/download/ctwallet-9.0.0.apk"), activity.appInfo.getSw());

		dialog(activity, "update").getDialog().findViewById(R.id.dialog_sure).performClick();
		// the download runs on its own thread; its end starts the installer and closes About
		Intent installer = nextStarted(activity);
		assertEquals(Intent.ACTION_VIEW, installer.getAction());
		assertEquals("application/vnd.android.package-archive", installer.getType());
		File apk = new File(installer.getData().getPath());
		assertEquals("ctwallet-9.0.0.apk", apk.getName());
		assertTrue(apk.exists());
		assertTrue(activity.isFinishing());
		assertEquals(Integer.valueOf(KirinConfig.CONFIRM_UPDATE), StatUpdateAgent.choices.get(StatUpdateAgent.choices.size() - 1));
	}

	@Test
	public void saysTheAppIsCurrentWhenNoNewerVersionIsPublished() throws Exception {
		serve(data(null, APPLETS, TYPES));
		SetAboutActivity activity = Robolectric.buildActivity(SetAboutActivity.class).setup().get();
		activity.findViewById(R.id.relativeLayout3).performClick();
		assertEquals(activity.getString(R.string.message), ((TextView) dialog(activity, "myOneCheckDialog").getDialog()
				.findViewById(R.id.dialog_title)).getText().toString());
	}

	@Test
	public void theUpdateAgentsNewerVersionLeadsToTheServersOffer() throws Exception {
		serve(null);
		StatUpdateAgent.publishedVersionCode = 2;
		try {
			SetAboutActivity activity = Robolectric.buildActivity(SetAboutActivity.class).setup().get();
			assertNotNull(dialog(activity, "update"));
		} finally {
			StatUpdateAgent.publishedVersionCode = -1;
		}
	}
}
