package chinatelecom.mwallet.appservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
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
import java.util.Collections;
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
		// The user's phone, as the server knows it for this SEID (getWalletUserInfo, sendCommand).
		assertEquals(PHONE, call(binder, 4, "bestpay").readString());
		assertEquals(PHONE, call(binder, 11, "01", PHONE, "sp").readString());
		assertEquals(1, call(binder, 20).readInt()); // sendKeepAwake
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

	@Test
	public void anExpiredSessionOrNoAnswerIsNotTakenForSuccess() throws Exception {
		IBinder binder = bind();
		// an SE the server does not know, on a session it has dropped: the retry's answer decides
		CTWalletApplication.seId = "89860314000000000777";
		CTWalletApplication.sessionId = "expired";
		assertEquals(0, call(binder, 20).readInt()); // sendKeepAwake
		// no server at all
		setUrl("https://localhost:1/");
		assertNull(call(binder, 4, "bestpay").readString()); // getWalletUserInfo
	}

	/** An app on the phone whose signing certificate is its name's bytes. */
	private static void installSigned(String pkg) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.signatures = new Signature[] { new Signature(pkg.getBytes()) };
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}

	@Test
	public void signedCallersGetThePhoneAnAccessRuleAUidAndAnUnionScript() throws Exception {
		installSigned(CLIENT);
		installSigned(UNION);
		ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
		top.topActivity = new ComponentName(CLIENT, CLIENT + ".Main");
		shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
				.setTasks(Collections.singletonList(top));
		card.install(UNION_AID, 1000);
		IBinder binder = bind();

		assertEquals(PHONE, call(binder, 22, "", CLIENT).readString()); // getUserTelNumberByIccid
		assertEquals(1, call(binder, 10, "01", UNION_AID, CLIENT).readInt()); // upDateCommGPAC
		assertEquals(UNION_AID, card.rules.get(card.rules.size() - 1)[0]);
		assertEquals(1, call(binder, 21, DOMAIN_APPLET_AID, UNION_AID, "01", "04A1B2C3", CLIENT).readInt()); // modifyUid
		assertEquals("04A1B2C3", card.getApplet(UNION_AID).uid);
		int rules = card.rules.size();
		assertTrue(call(binder, 15, 1, UNION_AID).readString().contains("\"0000\"")); // updateUnionApp (top activity)
		assertEquals(rules + 1, card.rules.size());
	}

	@Test
	public void unionClientGetsItsCardDataAndItsSecurityDomain() throws Exception {
		installSigned(UNION);
		card.install(UNION_AID, 1000).activated = true;
		IBinder binder = bind();
		call(binder, 12);
		assertEquals(UNION_AID, call(binder, 19).readString()); // getDeviceStatus: the default union card
		assertTrue(call(binder, 13, "0").readString().contains(CTWalletApplication.iccid)); // getUnionCommonData
		// startUnionSsdOpr waits for the operation, so it is called as from a binder thread.
		String[] result = new String[1];
		Thread client = new Thread(() -> {
			try {
				result[0] = call(binder, 14, "01").readString();
			} catch (RemoteException e) {
				throw new IllegalStateException(e);
			}
		});
		client.start();
		until(() -> !client.isAlive());
		assertTrue(result[0], result[0].contains("\"0000\""));
		assertTrue(card.getApplet("D1560000400000435900112100000000") != null);
		call(binder, 18, 0); // closeUnionChannel
	}

	@Test
	public void appletSessionCodesGoThroughServerAndCard() throws Exception {
		String aid = "D15600010200000002"; // in the catalogue, no domain
		AppletInfo applet = new AppletInfo();
		applet.setAppletAID(aid);
		applet.setAppletVersion("0100");
		applet.setAppPacketName(CLIENT);
		applet.setIsNeedDomain("0");
		new SeOprExecutor(Robolectric.buildActivity(Activity.class).setup().get()).executeOpr(applet, "01", IGNORE);
		IBinder binder = bind();

		String apply = call(binder, 2, "02", aid, "apply", 0).readString(); // sendAuthenticateRequest
		assertTrue(apply, apply.contains(CryptoUtils.digestString("apply", "SHA-1")));
		String trans = call(binder, 3, "01", aid, "1", "pay", 0).readString(); // transmitNetwork
		assertTrue(trans, trans.contains(CryptoUtils.digestString("1", "SHA-1"))); // keyIndex goes on as the transaction data
		assertEquals(1, call(binder, 1, true, "api", aid).readInt()); // sendAuthenticateResult: install
		runStartedServices(true);
		assertTrue(card.getApplet(aid) != null);
		assertEquals(1, call(binder, 5, true, "01", aid).readInt()); // sendAppletOprResult
	}

	static final String PHONE = "18900000001", CLIENT = "com.example.client", UNION = "com.unionpay.mobile.tsm.telecom";
	static final String UNION_AID = "A00000033301010101";
	static final String DOMAIN_APPLET_AID = "A0000003330101010103050000020000";
	static final String SSD_AID = "A0000003335344010000000000000001";
}
