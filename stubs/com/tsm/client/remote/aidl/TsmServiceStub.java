// Stand-in for the bank plug-in's TSM service stub under its readable name; the same service as
// com.d.a.a.a.e.
package com.tsm.client.remote.aidl;

import android.os.IBinder;

public class TsmServiceStub extends com.d.a.a.a.e {
	public static com.d.a.a.a.d asInterface(IBinder binder) {
		return a(binder);
	}
}
