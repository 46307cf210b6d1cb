// Stand-in for org.simalliance.openmobileapi.Reader: the SIM reader of the SEService stand-in.
package org.simalliance.openmobileapi;

import java.io.IOException;

/**
 * Opens sessions that the service records, so its shutdown closes them.
 */
public class Reader {
	private final SEService service;
	private final String name;

	Reader(SEService service, String name) {
		this.service = service;
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public Session openSession() throws IOException {
		if (!service.isConnected()) {
			throw new IllegalStateException("service not connected to system");
		}
		Session session = new Session(service);
		synchronized (service.sessions) {
			service.sessions.add(session);
		}
		return session;
	}
}
