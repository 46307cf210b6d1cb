package chinatelecom.mwallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import java.net.ServerSocket;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSmsManager;

/**
 * From the launcher: guide, the NFC-off prompt and the network notice, the SE id, the update check,
 * the service info and the login, then the wallet home or registration.
 */
@RunWith(RobolectricTestRunner.class)
public class StartFlowTest extends FlowTestBase {

	/** Starts WelcomeActivity and answers its first-run screens as a user would. */
	private WelcomeActivity launch() throws Exception {
		phone();
		WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		ViewPager guide = (ViewPager) activity.findViewById(R.id.guide_page);
		assertEquals(View.VISIBLE, guide.getVisibility());
		guide.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		guide.layout(0, 0, 480, 800);
		guide.findViewById(R.id.start_wallet).performClick();
		// NFC is off: go on without it; then accept the network notice.
		tap(activity, "nfcDialog", R.id.dialog_cancle);
		tap(activity, "connectnet", R.id.dialog_sure);
		return activity;
	}

	@Test
	public void registeredUserReachesTheWallet() throws Exception {
		startServer(true);
		WelcomeActivity activity = launch();
		Intent next = nextStarted(activity);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(card.seId, CTWalletApplication.seId);
		assertEquals("10659", CTWalletApplication.smsNo);
		assertTrue(CTWalletApplication.sessionId.length() > 0);
	}

	@Test
	public void newUserRegistersBySmsAndReachesTheWallet() throws Exception {
		startServer(false);
		WelcomeActivity welcome = launch();
		Intent next = nextStarted(welcome);
		assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());

		final RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class, next).setup().get();
		activity.findViewById(R.id.protocol_check).performClick();
		Intent protocol = nextStarted(activity);
		assertEquals(ProtocolActivity.class.getName(), protocol.getComponent().getClassName());
		TextView agreement = (TextView) Robolectric.buildActivity(ProtocolActivity.class, protocol).setup().get()
				.findViewById(R.id.protocol_content);
		assertEquals(activity.getString(R.string.protocol_content), agreement.getText().toString());
		((CheckBox) activity.findViewById(R.id.agree)).setChecked(true);
		activity.findViewById(R.id.regist).performClick();
		tap(activity, "sureRegister", R.id.dialog_sure);

		// The phone network hands the SMS to the gateway: the server stand-in.
		ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
		assertEquals("10659", sms.getLastSentTextMessageParams().getDestinationAddress());
		assertTrue(server.receiveSms(sms.getLastSentTextMessageParams().getText()));
		assertTrue(server.isRegistered(card.seId));

		// The login polls may all have run before the SMS arrived: then the user retries.
		final Intent[] main = new Intent[1];
		until(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				if (showing(activity, "showdialog")) {
					tap(activity, "showdialog", R.id.dialog_sure);
				}
				if (showing(activity, "success")) {
					tap(activity, "success", R.id.dialog_sure);
				}
				main[0] = shadowOf(activity).getNextStartedActivity();
				return main[0] != null;
			}
		});
		assertEquals(MainActivity.class.getName(), main[0].getComponent().getClassName());
	}

	@Test
	public void unreachableServerShowsThe201Dialog() throws Exception {
		int port;
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		card = org.simalliance.openmobileapi.SimCard.reset();
		setUrl("https://localhost:" + port + "/tsm/service");
		WelcomeActivity activity = launch();
		DialogFragment error = dialog(activity, "error");
		TextView hint = (TextView) error.getDialog().findViewById(R.id.dialog_hint_msg);
		assertEquals(activity.getString(R.string.msg_error_201), hint.getText().toString());
		tap(activity, "error", R.id.dialog_sure);
		assertTrue(activity.isFinishing());
	}
}
