/*
 * Binder callback contract through which the wallet reports a status code, optionally with a
 * message, to a registered client.
 */
package chinatelecom.mwallet.appservice;

import android.os.IInterface;
import android.os.RemoteException;

public interface WalletNotify extends IInterface{
	
	public void onOperationStatus(int status) throws RemoteException;
	
	public void onOperationMessage(int status,  String message) throws RemoteException;
}
