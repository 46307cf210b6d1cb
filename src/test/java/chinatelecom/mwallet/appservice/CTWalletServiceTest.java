package chinatelecom.mwallet.appservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.ResultReceiver;

import chinatelecom.mwallet.CTWalletApplication;
import chinatelecom.mwallet.WalletTestBase;
import chinatelecom.mwallet.apdu.AppletInfo;
import chinatelecom.mwallet.connection.SeOprExecutor;
import chinatelecom.mwallet.util.CryptoUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Another app binds CTWalletService and calls it through the binder, as its own AIDL proxy would.
 */
@RunWith(RobolectricTestRunner.class)
public class CTWalletServiceTest extends WalletTestBase {

	static final String DESCRIPTOR = "chinatelecom.mwallet.appservice.ICTWalletService";

	@Before
	public void setUp() throws Exception {
		serve(null);
	}

	private IBinder bind() {
		return Robolectric.buildService(CTWalletService.class).create().get().onBind(new Intent());
	}

	/** Writes the arguments (String, Integer, Boolean, IBinder), transacts and returns the reply. */
	private static Parcel call(IBinder binder, int code, Object... args) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		data.writeInterfaceToken(DESCRIPTOR);
		for (Object a : args) {
			if (a instanceof Integer) {
				data.writeInt((Integer) a);
			} else if (a instanceof Boolean) {
				data.writeInt((Boolean) a ? 1 : 0);
			} else if (a instanceof IBinder) {
				data.writeStrongBinder((IBinder) a);
			} else {
				data.writeString((String) a);
			}
		}
		assertTrue(binder.transact(code, data, reply, 0));
		data.recycle();
		reply.setDataPosition(0);
		reply.readException();
		return reply;
	}

	/** Reads the SEID from the card the way the app does at start (SeOprService type 8). */
	private String readSeIdLikeTheApp() throws Exception {
		final String[] seid = new String[1];
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SeOprService.class);
		intent.putExtra("Se_Opr_Type", "8");
		intent.putExtra("chinatelecom.mwallet.resultreceive", new ResultReceiver(null) {
			@Override
			protected void onReceiveResult(int resultCode, Bundle resultData) {
				if (resultCode == 0) {
					seid[0] = resultData.getString("Se_Opr_SEID");
				}
			}
		});
		RuntimeEnvironment.getApplication().startService(intent);
		runStartedServices(true);
		return seid[0];
	}

	@Test
	public void boundClientGetsTheSeid() throws Exception {
		CTWalletApplication.seId = null;
		String seid = readSeIdLikeTheApp();
		assertEquals(card.seId, seid);
		CTWalletApplication.seId = seid; // as WelcomeActivity does with the answer

		IBinder binder = bind();
		assertEquals(seid, call(binder, 9, "01").readString());
		assertEquals("", call(binder, 9, "02").readString());
	}

	@Test
	public void boundClientGetsARawApduAnswer() throws Exception {
		String seid = readSeIdLikeTheApp();
		IBinder binder = bind();

		call(binder, 12); // checkDevices connects the service's SE session
		assertEquals(1, call(binder, 16, 0, "A0000001510000").readInt()); // openChannel
		String answer = call(binder, 17, 0, "80CA00110C").readString(); // transmitApdu
		assertTrue(answer.endsWith("9000"));
		assertEquals(seid, CryptoUtils.swapCharPairs(answer.substring(answer.length() - 24, answer.length() - 4)));
	}

	/** A client's WalletNotify; records what the wallet reports. */
	static class Notify extends WalletNotifyStub {
		final List<Integer> statuses = new ArrayList<Integer>();
		final List<String> messages = new ArrayList<String>();

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public void onOperationStatus(int status) {
			statuses.add(status);
		}

		@Override
		public void onOperationMessage(int status, String message) {
			messages.add(status + ":" + message);
		}
	}

	@Test
	public void operationResultReachesTheClientsWalletNotify() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The wallet opens a session for an applet whose security domain the client manages.
		AppletInfo applet = new AppletInfo();
		applet.setAppletAID(DOMAIN_APPLET_AID);
		applet.setAppletVersion("1");
		applet.setAppPacketName("com.example.client");
		applet.setIsNeedDomain("1");
		new SeOprExecutor(activity).executeOpr(applet, "01", IGNORE);

		IBinder binder = bind();
		Notify notify = new Notify();
		call(binder, 6, notify.asBinder()); // registerResultNotify
		// startSsdOpr for a session the wallet does not hold answers false.
		// (startSsdOpr hands its third argument on as the security domain's AID, the fourth as
		// the auth codes.)
		assertEquals(0, call(binder, 7, "sp", "A0000000000000FF", SSD_AID, "").readInt());
		assertEquals(1, call(binder, 7, "sp", DOMAIN_APPLET_AID, SSD_AID, "").readInt());

		assertEquals(SeOprService.class.getName(), shadowOf(app).peekNextStartedService().getComponent().getClassName());
		runStartedServices(true);

		assertEquals(Integer.valueOf(0), notify.statuses.get(0)); // status 4: started
		assertEquals(Integer.valueOf(100), notify.statuses.get(notify.statuses.size() - 1));
		assertEquals(1, notify.messages.size());
		assertTrue(notify.messages.get(0), notify.messages.get(0).startsWith("0:"));
		// The security domain the server's script created is on the card.
		assertTrue(card.getApplet(SSD_AID) != null);
	}

	static final String DOMAIN_APPLET_AID = "A0000003330101010103050000020000";
	static final String SSD_AID = "A0000003335344010000000000000001";
}
