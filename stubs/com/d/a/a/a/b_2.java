// Stand-in for the bank plug-in's TSM callback stub (obfuscated name com.d.a.a.a.b): the local
// binder that the app subclasses to receive results.
package com.d.a.a.a;

import android.os.Binder;
import android.os.IBinder;

public abstract class b_2 extends Binder implements a_2 {
	@Override
	public IBinder asBinder() {
		return this;
	}
}
