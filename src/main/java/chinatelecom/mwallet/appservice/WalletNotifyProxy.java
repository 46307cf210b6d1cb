package chinatelecom.mwallet.appservice;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client side of a WalletNotify held in another process: each call is sent through the binder
 * with WalletNotifyStub's descriptor and transaction codes.
 */
class WalletNotifyProxy implements WalletNotify {

	private final IBinder remote;

	WalletNotifyProxy(IBinder remote) {
		this.remote = remote;
	}

	@Override
	public IBinder asBinder() {
		return remote;
	}

	@Override
	public void onOperationStatus(int status) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(WalletNotifyStub.DESCRIPTOR);
			data.writeInt(status);
			remote.transact(WalletNotifyStub.TRANSACTION_onOperationStatus, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public void onOperationMessage(int status, String message) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(WalletNotifyStub.DESCRIPTOR);
			data.writeInt(status);
			data.writeString(message);
			remote.transact(WalletNotifyStub.TRANSACTION_onOperationMessage, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}
}
