package chinatelecom.mwallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as a phone does (the application, then the launcher WelcomeActivity) against the
 * stand-ins, for a new user whose card holds the transit card of the shared server data, and
 * follows it as a user would: guide, NFC and network prompts, update offer, registration by the SMS
 * the app sends (handed to the server as the phone network would), then the wallet home showing the
 * card. Prints each screen (activity name, visible texts, buttons, images) and each dialog to stdout.
 * Run alone: mvn -B -ntp test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp extends WalletTestBase {

	static final String TRANSIT = "D15600010100000001";

	@Test
	public void startsAndReachesTheWalletWithTheCards() throws Exception {
		serve(null);
		card.install(TRANSIT, 1000);
		CTWalletApplication.seId = "";
		assertNotNull(CTWalletApplication.getInstance());
		assertNotNull(CTWalletApplication.networkManager);
		Activity activity = launch();
		ImageView splash = (ImageView) activity.findViewById(R.id.img_welcome);
		assertEquals(R.drawable.splash_new, shadowOf(splash.getDrawable()).getCreatedFromResId());

		follow(activity, a -> a instanceof MainActivity && cards(a).contains("City Transit Card"));
		assertTrue(server.installedApplets(card.seId).contains(TRANSIT));
	}
}
