// Stand-in for the Open Mobile API service (org.simalliance.openmobileapi.SEService): only the
// members the wallet calls. Like the binding on a phone, it connects shortly after being created
// and then calls back serviceConnected on another thread; it offers one reader, "SIM - UICC",
// in front of the card in memory (SimCard).
package org.simalliance.openmobileapi;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class SEService {

	public interface CallBack {
		void serviceConnected(SEService service);
	}

	private volatile boolean connected;
	private final Reader[] readers = { new Reader(this, "SIM - UICC") };
	final List<Session> sessions = new ArrayList<Session>();

	public SEService(Context context, final CallBack listener) {
		new Thread("SEService-connect") {
			@Override
			public void run() {
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					return;
				}
				connected = true;
				if (listener != null) {
					listener.serviceConnected(SEService.this);
				}
			}
		}.start();
	}

	public boolean isConnected() {
		return connected;
	}

	public Reader[] getReaders() {
		if (!connected) {
			throw new IllegalStateException("service not connected to system");
		}
		return readers;
	}

	public void shutdown() {
		synchronized (sessions) {
			for (Session session : new ArrayList<Session>(sessions)) {
				session.close();
			}
		}
		connected = false;
	}
}
