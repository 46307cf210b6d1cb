package chinatelecom.mwallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ImageView;

import chinatelecom.mwallet.connection.WebServiceConnection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as a phone does (the application, then the launcher WelcomeActivity) against the
 * stand-ins, for a new user (a SEID the shared server data does not know) whose card holds its transit card, and
 * follows it as a user would: guide, NFC and network prompts, update offer, registration (agreement,
 * the SMS the app sends, handed to the server as the phone network would, login polls, card-rules
 * report), then the wallet home showing the card. Prints each screen (activity name, visible texts, buttons, images) and each dialog to stdout.
 * Run alone: mvn -B -ntp test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp extends WalletTestBase {

	static final String TRANSIT = "D15600010100000001";

	@Test
	public void startsAndReachesTheWalletWithTheCards() throws Exception {
		serve(null);
		card.seId = "86110200000000000099";
		WebServiceConnection.getInstance(RuntimeEnvironment.getApplication()).setSeid(card.seId);
		card.install(TRANSIT, 1000);
		CTWalletApplication.seId = "";
		assertNotNull(CTWalletApplication.getInstance());
		assertNotNull(CTWalletApplication.networkManager);
		Activity activity = launch();
		ImageView splash = (ImageView) activity.findViewById(R.id.img_welcome);
		assertEquals(R.drawable.splash_new, shadowOf(splash.getDrawable()).getCreatedFromResId());

		follow(activity, a -> a instanceof MainActivity && cards(a).contains("City Transit Card"));
		assertTrue(server.isRegistered(card.seId));
		assertTrue(server.installedApplets(card.seId).contains(TRANSIT));
	}
}
