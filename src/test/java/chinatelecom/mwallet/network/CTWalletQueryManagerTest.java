package chinatelecom.mwallet.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import chinatelecom.mwallet.CTWalletApplication;
import chinatelecom.mwallet.WalletTestBase;
import chinatelecom.mwallet.applet2.AppletDownloadedRes;
import chinatelecom.mwallet.task.ResponseListener;
import chinatelecom.mwallet.util.AppBootstrap;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * CTWalletQueryManager's own rule, through the app's executor, HTTPS client and XML mapper against
 * the server stand-in with the shared data file (its registered user's SEID in the persisted
 * settings). Each request kind is run by the screen tests.
 */
@RunWith(RobolectricTestRunner.class)
public class CTWalletQueryManagerTest extends WalletTestBase {

	@Test
	public void aStaleSessionIsRenewedAndTheRequestRetried() throws Exception {
		serve(null);
		Context context = RuntimeEnvironment.getApplication();
		context.getSharedPreferences("CtWalletData", Context.MODE_PRIVATE).edit().putString("seID", "86110200000000000017")
				.putString("sessionID", "").putString("key", "").commit();
		AppBootstrap.initAppConfig(context);
		CTWalletApplication.sessionId = "stale";
		Object[] result = new Object[2];
		CountDownLatch done = new CountDownLatch(1);
		CTWalletQueryManager.getInstance(context).requestCardList(new ResponseListener() {
			public void onSuccess(Object obj) {
				result[0] = obj;
				done.countDown();
			}

			public void onFailure(Object obj) {
				result[1] = obj;
				done.countDown();
			}
		});
		assertTrue("no answer", done.await(20, TimeUnit.SECONDS));
		assertEquals("failure", null, result[1]);
		assertEquals("0000000", ((AppletDownloadedRes) result[0]).getOperationResult());
		assertTrue(!"stale".equals(CTWalletApplication.sessionId));
	}
}
