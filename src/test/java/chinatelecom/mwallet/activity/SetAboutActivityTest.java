/*
 * Checks the About screen: the version text, and the update check that offers a newer client
 * published by the test server. Accepting the offer downloads the APK on ApkDownloadThread, whose
 * end starts the package installer and finishes About, while StatUpdateAgent.choices records the
 * confirm or later choice. Further tests cover a server without a newer version, an offer raised
 * at start when StatUpdateAgent.publishedVersionCode is higher, backing out of the offer, and a
 * download thread interrupted before it starts.
 */
package chinatelecom.mwallet.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import chinatelecom.mwallet.R;
import chinatelecom.mwallet.WalletTestBase;
import chinatelecom.mwallet.connection.ApkDownloadThread;

import com.baidu.kirin.KirinConfig;
import com.baidu.kirin.StatUpdateAgent;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** About: the version, and the update check (business 39) offering the newer client. */
@RunWith(RobolectricTestRunner.class)
public class SetAboutActivityTest extends WalletTestBase {

	@Test
	public void showsTheVersionAndOffersTheNewerClient() throws Exception {
		serve(null);
		SetAboutActivity activity = Robolectric.buildActivity(SetAboutActivity.class).setup().get();
		// The version label is expected to read "Android V1.0".
		assertEquals("Android V1.0", ((TextView) activity.findViewById(R.id.activity_setabout_version)).getText().toString());

		activity.findViewById(R.id.relativeLayout3).performClick();
		assertNotNull(dialog(activity, "update"));
		// appInfo keeps the offered version in its apdu field and the download URL in its sw
		// field.
		assertEquals("9.0.0", activity.appInfo.getApdu());
		// The expected URL is the server URL with "/tsm/service" swapped for the APK path.
		assertEquals(server.getUrl().replace("/tsm/service", "/download/ctwallet-9.0.0.apk"), activity.appInfo.getSw());

		dialog(activity, "update").getDialog().findViewById(R.id.dialog_sure).performClick();
		// the download runs on its own thread; its end starts the installer and closes About
		Intent installer = nextStarted(activity);
		assertEquals(Intent.ACTION_VIEW, installer.getAction());
		assertEquals("application/vnd.android.package-archive", installer.getType());
		File apk = new File(installer.getData().getPath());
		assertEquals("ctwallet-9.0.0.apk", apk.getName());
		// The installer points at the downloaded file itself, which must exist on disk.
		assertTrue(apk.exists());
		assertTrue(activity.isFinishing());
		// The last recorded choice is the confirm constant.
		assertEquals(Integer.valueOf(KirinConfig.CONFIRM_UPDATE), StatUpdateAgent.choices.get(StatUpdateAgent.choices.size() - 1));
	}

	@Test
	public void saysTheAppIsCurrentWhenNoNewerVersionIsPublished() throws Exception {
		// With no default applet and no newer version, the check answers with "myOneCheckDialog",
		// titled by R.string.message.
		serve(data(null, APPLETS, TYPES));
		SetAboutActivity activity = Robolectric.buildActivity(SetAboutActivity.class).setup().get();
		activity.findViewById(R.id.relativeLayout3).performClick();
		assertEquals(activity.getString(R.string.message), ((TextView) dialog(activity, "myOneCheckDialog").getDialog()
				.findViewById(R.id.dialog_title)).getText().toString());
	}

	@Test
	public void theUpdateAgentsNewerVersionLeadsToTheServersOffer() throws Exception {
		serve(null);
		// A published code of 2 makes the offer appear at start without clicking the check row;
		// finally restores -1 because the field is static and shared by later tests.
		StatUpdateAgent.publishedVersionCode = 2;
		try {
			SetAboutActivity activity = Robolectric.buildActivity(SetAboutActivity.class).setup().get();
			assertNotNull(dialog(activity, "update"));
		} finally {
			StatUpdateAgent.publishedVersionCode = -1;
		}
	}

	@Test
	public void backOnTheUpdateOfferPutsItOffOnce() throws Exception {
		serve(null);
		SetAboutActivity activity = Robolectric.buildActivity(SetAboutActivity.class).setup().get();
		activity.findViewById(R.id.relativeLayout3).performClick();
		// Counting before the key press shows that one back press adds exactly one choice.
		int before = StatUpdateAgent.choices.size();
		Dialog offer = dialog(activity, "update").getDialog();
		// Both halves of the key event are sent, since a dialog reacts to back on key up.
		offer.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		offer.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// The recorded choice is posted to the main looper, so it is idled before the count is
		// checked.
		ShadowLooper.idleMainLooper();
		assertEquals(before + 1, StatUpdateAgent.choices.size());
		assertEquals(Integer.valueOf(KirinConfig.LATER_UPDATE), StatUpdateAgent.choices.get(before));
	}

	@Test
	public void aCancelledDownloadEndsQuietly() throws Exception {
		serve(null);
		AtomicReference<Throwable> error = new AtomicReference<Throwable>();
		ApkDownloadThread download = new ApkDownloadThread(RuntimeEnvironment.getApplication(),
				server.getUrl().replace("/tsm/service", "/download/ctwallet-9.0.0.apk"), null);
		// Captures any exception that escapes run, so a failure on the download thread shows up in
		// the assertion and not only in the log.
		download.setUncaughtExceptionHandler((t, e) -> error.set(e));
		download.interrupt(); // as About's back press does, which drops the handler
		download.start();
		// Waits at most 30 seconds; no recorded throwable means the thread ended without an
		// uncaught exception.
		download.join(30000);
		assertNull(error.get());
	}
}
