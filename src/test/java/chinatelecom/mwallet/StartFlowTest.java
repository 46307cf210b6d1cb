package chinatelecom.mwallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * From the launcher for a registered user: guide, NFC and network prompts, the SE id, the service
 * info and the login, then the wallet home; or the error dialog when the server is unreachable.
 * (A new user's registration by SMS is StartApp's path.)
 */
@RunWith(RobolectricTestRunner.class)
public class StartFlowTest extends WalletTestBase {

	@Test
	public void registeredUserReachesTheWallet() throws Exception {
		startServer();
		CTWalletApplication.seId = "";
		Activity activity = launch();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.guide_page).getVisibility());
		follow(activity, a -> a instanceof MainActivity);
		assertEquals(card.seId, CTWalletApplication.seId);
		assertEquals("10659000", CTWalletApplication.smsNo);
		assertTrue(CTWalletApplication.sessionId.length() > 0);
		// the guide is shown once
		assertEquals(View.GONE, launch().findViewById(R.id.guide_page).getVisibility());
	}

	@Test
	public void unreachableServerShowsThe201Dialog() throws Exception {
		try (ServerSocket s = new ServerSocket(0)) {
			setUrl("https://localhost:" + s.getLocalPort() + "/tsm/service");
		}
		Activity activity = follow(launch(), a -> showing(a, "error"));
		TextView hint = (TextView) dialog(activity, "error").getDialog().findViewById(R.id.dialog_hint_msg);
		assertEquals(activity.getString(R.string.msg_error_201), hint.getText().toString());
		tap(activity, "error", R.id.dialog_sure);
		assertTrue(activity.isFinishing());
	}
}
