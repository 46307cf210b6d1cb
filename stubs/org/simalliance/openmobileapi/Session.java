// Stand-in for org.simalliance.openmobileapi.Session: opens logical channels to applets of the card
// in memory (SimCard), at most 19 open at once on the card as on a UICC.
package org.simalliance.openmobileapi;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.MissingResourceException;
import java.util.NoSuchElementException;

public class Session {
	private final SEService service;
	private final List<Channel> channels = new ArrayList<Channel>();
	private boolean closed;

	Session(SEService service) {
		this.service = service;
	}

	public Channel openLogicalChannel(byte[] aid) throws IOException {
		if (closed || !service.isConnected()) {
			throw new IllegalStateException("session is closed");
		}
		SimCard card = SimCard.get();
		synchronized (card) {
			SimCard.Applet applet = card.select(SimCard.hex(aid, 0, aid.length));
			if (applet == null) {
				throw new NoSuchElementException("AID not found on the SE");
			}
			if (card.openChannels >= 19) {
				throw new MissingResourceException("no free logical channel", "Session", "");
			}
			card.openChannels++;
			Channel channel = new Channel(this, card, applet,
					SimCard.bytes(SimCard.tlv("6F", SimCard.tlv("84", applet.aid)) + "9000"));
			channels.add(channel);
			return channel;
		}
	}

	public boolean isClosed() {
		return closed;
	}

	public void close() {
		for (Channel channel : new ArrayList<Channel>(channels)) {
			channel.close();
		}
		closed = true;
		synchronized (service.sessions) {
			service.sessions.remove(this);
		}
	}

	void closed(Channel channel) {
		channels.remove(channel);
	}
}
