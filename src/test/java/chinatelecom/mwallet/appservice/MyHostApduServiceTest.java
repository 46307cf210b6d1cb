/*
 * Checks that the app declares exactly one card emulation service in its own package, guarded by
 * the NFC bind permission, and that the service answers a command APDU with null.
 */
package chinatelecom.mwallet.appservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.nfc.cardemulation.HostApduService;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Card emulation: the service is what the NFC stack binds for a reader's APDUs, and answers as written. */
@RunWith(RobolectricTestRunner.class)
public class MyHostApduServiceTest {

	@Test
	public void theNfcStackFindsTheServiceAndItTakesAnApdu() {
		// Setting the package limits the query to this app's services, so services of other
		// installed apps can't change the count.
		Intent bind = new Intent(HostApduService.SERVICE_INTERFACE).setPackage(RuntimeEnvironment.getApplication().getPackageName());
		List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentServices(bind, 0);
		assertEquals(1, found.size());
		assertEquals(MyHostApduService.class.getName(), found.get(0).serviceInfo.name);
		assertEquals(Manifest.permission.BIND_NFC_SERVICE, found.get(0).serviceInfo.permission);
		MyHostApduService service = Robolectric.setupService(MyHostApduService.class);
		// A null return is the expected answer for this command.
		assertNull(service.processCommandApdu(new byte[] { 0x00, (byte) 0xA4, 0x04, 0x00 }, null));
	}
}
