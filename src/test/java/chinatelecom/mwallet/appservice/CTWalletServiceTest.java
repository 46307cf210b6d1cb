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
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.ResultReceiver;

import chinatelecom.mwallet.CTWalletApplication;
import chinatelecom.mwallet.apdu.AppletInfo;
import chinatelecom.mwallet.connection.OprCallback;
import chinatelecom.mwallet.connection.SeOprExecutor;
import chinatelecom.mwallet.stub.server.WalletServer;
import chinatelecom.mwallet.util.CryptoUtils;

import java.io.File;
import java.io.FileInputStream;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.simalliance.openmobileapi.SimCard;

/**
 * Another app binds CTWalletService and calls it through the binder, as its own AIDL proxy would.
 */
@RunWith(RobolectricTestRunner.class)
public class CTWalletServiceTest {

	static final String DESCRIPTOR = "chinatelecom.mwallet.appservice.ICTWalletService";

	WalletServer server;

	/** A fresh card, and the server stand-in (its own data file) as the app's gateway. */
	@Before
	public void setUp() throws Exception {
		SimCard.reset();
		// One trust store per JVM: reuse the one another test set, else make it.
		String pass = System.getProperty("javax.net.ssl.trustStorePassword", "changeit");
		File keystore = new File(System.getProperty("javax.net.ssl.trustStore", "target/wallet-server.p12"));
		if (!keystore.exists()) {
			keystore.getAbsoluteFile().getParentFile().mkdirs();
			new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "wallet",
					"-keyalg", "RSA", "-keysize", "2048", "-validity", "3650", "-dname", "CN=localhost",
					"-ext", "SAN=dns:localhost,ip:127.0.0.1", "-storetype", "PKCS12", "-keystore",
					keystore.getPath(), "-storepass", pass, "-keypass", pass).inheritIO().start().waitFor();
		}
		System.setProperty("javax.net.ssl.trustStore", keystore.getAbsolutePath());
		System.setProperty("javax.net.ssl.trustStorePassword", pass);
		System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
		server = new WalletServer(new FileInputStream(keystore), pass.toCharArray());
		server.start(0);
		CTWalletApplication.url = server.getUrl();
		CTWalletApplication.sessionId = "";
		CTWalletApplication.seId = SimCard.get().seId;
		CTWalletApplication.imei = "860000000000001"; // what the phone reports; Robolectric has none
	}

	@After
	public void tearDown() {
		server.stop();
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
	private String readSeIdLikeTheApp() {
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
		Robolectric.buildIntentService(SeOprService.class, intent).create().handleIntent();
		return seid[0];
	}

	@Test
	public void boundClientGetsTheSeid() throws Exception {
		CTWalletApplication.seId = null;
		String seid = readSeIdLikeTheApp();
		assertEquals(SimCard.get().seId, seid);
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
		new SeOprExecutor(activity).executeOpr(applet, "01", new OprCallback() {
			@Override
			public void onSuccess() {
			}

			@Override
			public void onFailure() {
			}
		});

		IBinder binder = bind();
		Notify notify = new Notify();
		call(binder, 6, notify.asBinder()); // registerResultNotify
		// startSsdOpr for a session the wallet does not hold answers false.
		// (startSsdOpr hands its third argument on as the security domain's AID, the fourth as
		// the auth codes.)
		assertEquals(0, call(binder, 7, "sp", "A0000000000000FF", SSD_AID, "").readInt());
		assertEquals(1, call(binder, 7, "sp", DOMAIN_APPLET_AID, SSD_AID, "").readInt());

		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(SeOprService.class.getName(), started.getComponent().getClassName());
		Robolectric.buildIntentService(SeOprService.class, started).create().handleIntent();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(Integer.valueOf(0), notify.statuses.get(0)); // status 4: started
		assertEquals(Integer.valueOf(100), notify.statuses.get(notify.statuses.size() - 1));
		assertEquals(1, notify.messages.size());
		assertTrue(notify.messages.get(0), notify.messages.get(0).startsWith("0:"));
		// The security domain the server's script created is on the card.
		assertTrue(SimCard.get().getApplet(SSD_AID) != null);
	}

	static final String DOMAIN_APPLET_AID = "A0000003330101010103050000020000";
	static final String SSD_AID = "A0000003335344010000000000000001";
}
