// Stand-in for the bank plug-in's TSM service interface (obfuscated name com.d.a.a.a.d). The
// readable names of the same interface (com.tsm.client.remote.aidl) are declared here too, since
// callers hold the service under this type.
package com.d.a.a.a;

import android.os.IInterface;
import android.os.RemoteException;

import com.tsm.client.remote.aidl.TsmCallback;

public interface d extends IInterface {
	/** Registers a callback for the results below. */
	void a(a_2 callback) throws RemoteException;

	/** Opens the card in the plug-in; its status (1 held, 0 not) comes through a(aid, version, int). */
	void a(String aid, String version) throws RemoteException;

	/** Downloads the card; progress and result come through a(...). */
	void b(String aid, String version) throws RemoteException;

	/** Deletes the card; the result comes through b(aid, version, result). */
	void c(String aid, String version) throws RemoteException;

	/** Applies for the card; the result comes through c(aid, version, result). */
	void d(String aid, String version) throws RemoteException;

	/** Adds a card from the plug-in's own offer; the result comes through a(aid, version, result). */
	void a() throws RemoteException;

	/** Closes the session: drops every registered callback. */
	void b() throws RemoteException;

	void registerCallback(TsmCallback callback) throws RemoteException;

	void downloadApplet(String aid, String version) throws RemoteException;
}
