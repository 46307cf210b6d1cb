/*
 * A host card emulation service that logs each incoming command APDU as hex and sends no immediate
 * reply.
 */
package chinatelecom.mwallet.appservice;

import android.annotation.TargetApi;
import android.nfc.cardemulation.HostApduService;
import android.os.Bundle;

@TargetApi(value = 19)
public class MyHostApduService extends HostApduService{

	boolean active = true;
	
	@Override
	public void onCreate() {
		super.onCreate();
		System.out.println("MyHostApduService oncreate");
	}
		
	@Override
	public byte[] processCommandApdu(byte[] commandApdu, Bundle extras) {
		System.out.println("execute apud service");
		String comm = bytesToHex(commandApdu);
		System.out.println("comm="+comm);
		// Returning null tells HostApduService no response is ready now; nothing in this class
		// sends one later.
		return null;
	}

	@Override
	public void onDeactivated(int reason) {
	}
	
	public static String bytesToHex(byte[] bytes) {
		   char[] hexArray = {'0','1','2','3','4','5','6','7','8','9','A','B','C','D','E','F'};
		   char[] hexChars = new char[bytes.length * 2];
		   int v;
		   for ( int j = 0; j < bytes.length; j++ ) {
		     // Masking with 0xFF turns a signed byte such as -1 into 255, so {0x0A, -1} becomes
		     // "0AFF".
		     v = bytes[j] & 0xFF;
		     hexChars[j * 2] = hexArray[v >>> 4];
		     hexChars[j * 2 + 1] = hexArray[v & 0x0F];
		   }
		   return new String(hexChars);
	}	
}
