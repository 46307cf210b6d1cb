// Stand-in for the bank plug-in's TSM service stub (obfuscated name com.d.a.a.a.e). The plug-in
// itself is not here: this binder keeps in memory the cards it offers and the cards it has put on
// the SE (which it also puts on the SE stand-in), and answers each call from them. A test hands an
// instance to the bind call.
package com.d.a.a.a;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.tsm.client.remote.aidl.TsmCallback;

import org.simalliance.openmobileapi.SimCard;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class e extends Binder implements d {
	static final String DESCRIPTOR = "com.d.a.a.a.d";

	/** AID to version of the cards the plug-in can add. */
	public final Map<String, String> offered = new LinkedHashMap<String, String>();
	/** AID to version of the cards the plug-in has put on the SE. */
	public final Map<String, String> installed = new LinkedHashMap<String, String>();
	/** Every call, as "name:aid", in order. */
	public final List<String> calls = new ArrayList<String>();
	private final List<a_2> callbacks = new ArrayList<a_2>();

	public e() {
		attachInterface(this, DESCRIPTOR);
	}

	public static d a(IBinder binder) {
		if (binder == null) {
			return null;
		}
		IInterface local = binder.queryLocalInterface(DESCRIPTOR);
		return (d) local;
	}

	@Override
	public IBinder asBinder() {
		return this;
	}

	@Override
	public void a(a_2 callback) {
		calls.add("register:");
		if (!callbacks.contains(callback)) {
			callbacks.add(callback);
		}
	}

	@Override
	public void a(String aid, String version) throws RemoteException {
		calls.add("open:" + aid);
		int status = installed.containsKey(aid) ? 1 : 0;
		for (a_2 cb : new ArrayList<a_2>(callbacks)) {
			cb.a(aid, version, status);
		}
	}

	@Override
	public void b(String aid, String version) throws RemoteException {
		calls.add("download:" + aid);
		boolean known = aid != null && (offered.containsKey(aid) || installed.containsKey(aid));
		if (known) {
			for (a_2 cb : new ArrayList<a_2>(callbacks)) {
				cb.a(aid, version, 100);
			}
			put(aid, version);
		}
		for (a_2 cb : new ArrayList<a_2>(callbacks)) {
			cb.a(aid, version, String.valueOf(known));
		}
	}

	@Override
	public void c(String aid, String version) throws RemoteException {
		calls.add("delete:" + aid);
		String result = String.valueOf(installed.remove(aid) != null);
		for (a_2 cb : new ArrayList<a_2>(callbacks)) {
			cb.b(aid, version, result);
		}
	}

	@Override
	public void d(String aid, String version) throws RemoteException {
		calls.add("apply:" + aid);
		String result = String.valueOf(aid != null && offered.containsKey(aid));
		for (a_2 cb : new ArrayList<a_2>(callbacks)) {
			cb.c(aid, version, result);
		}
	}

	/** Adds the first offered card not yet on the SE; "false" with no AID when none is left. */
	@Override
	public void a() throws RemoteException {
		calls.add("add:");
		String aid = null;
		String version = null;
		for (Map.Entry<String, String> card : offered.entrySet()) {
			if (!installed.containsKey(card.getKey())) {
				aid = card.getKey();
				version = card.getValue();
				break;
			}
		}
		if (aid != null) {
			put(aid, version);
		}
		for (a_2 cb : new ArrayList<a_2>(callbacks)) {
			cb.a(aid, version, String.valueOf(aid != null));
		}
	}

	/** The card goes on the SE stand-in as the plug-in's install script would put it there. */
	private void put(String aid, String version) {
		installed.put(aid, version);
		if (!SimCard.get().isInstalled(aid)) {
			SimCard.get().install(aid, 1000);
		}
	}

	@Override
	public void b() {
		calls.add("close:");
		callbacks.clear();
	}

	@Override
	public void registerCallback(TsmCallback callback) {
		a(callback);
	}

	@Override
	public void downloadApplet(String aid, String version) throws RemoteException {
		b(aid, version);
	}
}
