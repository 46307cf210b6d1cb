// Stand-in for the bank plug-in's TSM callback interface (obfuscated name com.d.a.a.a.a): the
// four results the plug-in reports. Its readable twin is com.tsm.client.remote.aidl.TsmCallback.
package com.d.a.a.a;

import android.os.IInterface;
import android.os.RemoteException;

public interface a_2 extends IInterface {
	/** Download progress, or the status of a card the plug-in was asked to open (onDownloadProgress). */
	void a(String aid, String version, int progress) throws RemoteException;

	/** Download result, "true" or "false" (onDownloadResult). */
	void a(String aid, String version, String result) throws RemoteException;

	/** Delete result, "true" or "false" (onDeleteResult). */
	void b(String aid, String version, String result) throws RemoteException;

	/** Apply result, "true" or "false" (onApplyResult). */
	void c(String aid, String version, String result) throws RemoteException;
}
