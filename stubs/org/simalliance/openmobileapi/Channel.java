// Stand-in for org.simalliance.openmobileapi.Channel: a logical channel to one applet of the card
// in memory (SimCard), which answers the APDUs sent on it.
package org.simalliance.openmobileapi;

import java.io.IOException;
import java.util.List;

public class Channel {
	private final Session session;
	private final SimCard card;
	final SimCard.Applet applet;
	private final byte[] selectResponse;
	private boolean closed;
	/** Per-channel state of the applet: ARA-M data still to send, GET STATUS records still to
	 * send, the selected PKCS#15 file. */
	String pending;
	List<String> records;
	String file;

	Channel(Session session, SimCard card, SimCard.Applet applet, byte[] selectResponse) {
		this.session = session;
		this.card = card;
		this.applet = applet;
		this.selectResponse = selectResponse;
	}

	public byte[] transmit(byte[] command) throws IOException {
		if (closed) {
			throw new IllegalStateException("channel is closed");
		}
		return card.process(this, command);
	}

	public byte[] getSelectResponse() {
		return selectResponse.clone();
	}

	public boolean isClosed() {
		return closed;
	}

	public void close() {
		if (!closed) {
			closed = true;
			synchronized (card) {
				card.openChannels--;
			}
			session.closed(this);
		}
	}
}
