package chinatelecom.mwallet.connection;

import android.os.Message;

/**
 * <p>Description: message listener</p> 
 */
public interface MessageListener {
	
	
	/**
	 * <p>Description: message listener callback </p> 
	 * @param msg
	 */
	public void onMessage(Message msg);
}
