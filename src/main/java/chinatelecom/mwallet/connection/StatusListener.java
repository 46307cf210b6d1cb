package chinatelecom.mwallet.connection;

/**
 * Callback for a change in connection state; true means connected.
 */
public interface StatusListener {
	void onStatusChanged(boolean isConnected);
}
