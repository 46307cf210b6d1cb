// Stand-in for the bank plug-in's TSM callback stub under its readable name: the obfuscated
// results are handed to the readable methods.
package com.tsm.client.remote.aidl;

import android.os.RemoteException;

public abstract class TsmCallbackStub extends com.d.a.a.a.b_2 implements TsmCallback {
	@Override
	public void a(String aid, String version, int progress) throws RemoteException {
		onDownloadProgress(aid, version, progress);
	}

	@Override
	public void a(String aid, String version, String result) throws RemoteException {
		onDownloadResult(aid, version, result);
	}

	@Override
	public void b(String aid, String version, String result) throws RemoteException {
		onDeleteResult(aid, version, result);
	}

	@Override
	public void c(String aid, String version, String result) throws RemoteException {
		onApplyResult(aid, version, result);
	}
}
