/*
 * Receiving-side Binder base for WalletNotify. A subclass implements the two callbacks. onTransact
 * unpacks each incoming parcel into the matching call, and asInterface turns a received IBinder
 * into a WalletNotify, local or proxied.
 */
package chinatelecom.mwallet.appservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class WalletNotifyStub extends Binder implements WalletNotify{

	/**
	 * Interface token written for INTERFACE_TRANSACTION and checked by enforceInterface; both
	 * sides must use the same string.
	 */
	static final String DESCRIPTOR = "chinatelecom.mwallet.appservice.ICTWalletNotify";

	/**
	 * The sending side must use the same codes: 1 for a message, 2 for a bare status.
	 */
	static final int TRANSACTION_onOperationMessage = 1;

	static final int TRANSACTION_onOperationStatus = 2;
	
	 /**
     * Cast an IBinder object into a WalletNotify
     * interface, generating a proxy if needed.
     */
	public static WalletNotify asInterface(IBinder obj) {
		
		if(obj == null) {
			return null;
		}
		// A binder in the same process returns its own implementation without marshalling;
		// otherwise calls go through WalletNotifyProxy.
		IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
		if(iin != null && iin instanceof WalletNotify) {
			
			return (WalletNotify) iin;
		}
		
		return new WalletNotifyProxy(obj);
	}
	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply,
			int flags) throws RemoteException {
		switch (code) {
	        case INTERFACE_TRANSACTION: {
	            reply.writeString(DESCRIPTOR);
	            return true;
	        }
		
			
			case TRANSACTION_onOperationStatus:{
				// enforceInterface rejects a parcel whose token isn't DESCRIPTOR before any
				// argument is read.
				data.enforceInterface(DESCRIPTOR);
				int _status = data.readInt();
				this.onOperationStatus(_status);
				reply.writeNoException();
				return true;
			}
			
			
			
			case TRANSACTION_onOperationMessage:{
				data.enforceInterface(DESCRIPTOR);
				int _status = data.readInt();
				// Arguments are read in the order they were written: the status int, then the
				// message string.
				String _msg = data.readString();
				this.onOperationMessage(_status,_msg);
				reply.writeNoException();
				return true;
			}
			
			default:{
				
				break;
			}
		}
		
		
		// Unknown codes fall through to Binder's default handling.
		return super.onTransact(code, data, reply, flags);
	}

}
