// Stand-in for the bank plug-in's TSM callback interface under its readable name; the same
// interface as com.d.a.a.a.a_2, whose four methods these name.
package com.tsm.client.remote.aidl;

import android.os.RemoteException;

public interface TsmCallback extends com.d.a.a.a.a_2 {
	void onDownloadProgress(String aid, String version, int progress) throws RemoteException;

	void onDownloadResult(String aid, String version, String result) throws RemoteException;

	void onDeleteResult(String aid, String version, String result) throws RemoteException;

	void onApplyResult(String aid, String version, String result) throws RemoteException;
}
