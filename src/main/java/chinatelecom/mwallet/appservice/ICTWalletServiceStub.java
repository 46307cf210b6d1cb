/*
 * Receives Binder calls for the wallet service interface and turns each into a call on the
 * abstract WalletServiceInterface methods that a subclass implements. The constructor registers
 * this object under DESCRIPTOR, so callers in the same process can get the object directly, while
 * remote callers go through onTransact. For each transaction code, onTransact checks the interface
 * token, reads the arguments in a fixed order and calls the matching method. It then writes a
 * no-exception header followed by the result. Booleans travel as ints, and codes it does not know
 * go to the Binder base class.
 */
package chinatelecom.mwallet.appservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class ICTWalletServiceStub extends Binder implements WalletServiceInterface {

	/**
	 * The stub is itself the Binder, so it returns itself; this lets the service be handed to
	 * clients or written into a Parcel as a binder.
	 */
	@Override
	public IBinder asBinder() {
		return this;
	}

    /**
     * Interface token that callers write first and that enforceInterface checks; it is also the
     * reply to INTERFACE_TRANSACTION, so changing it breaks every existing caller.
     */
    private static final String DESCRIPTOR = "chinatelecom.mwallet.appservice.ICTWalletService";

    /**
     * Codes start at 1, the value of IBinder.FIRST_CALL_TRANSACTION, and must match the numbers
     * the calling proxy sends; renumbering or reusing one sends a call to the wrong method with
     * misread arguments.
     */
    private static final int TRANSACTION_sendAuthenticateResult = 1;
    private static final int TRANSACTION_sendAuthenticateRequest = 2;
    private static final int TRANSACTION_transmitNetwork = 3;
    private static final int TRANSACTION_getWalletUserInfo = 4;
    private static final int TRANSACTION_sendAppletOprResult = 5;
    private static final int TRANSACTION_registerResultNotify = 6;
    private static final int TRANSACTION_startSsdOpr = 7;
    private static final int TRANSACTION_upDateGPAC = 8;
    private static final int TRANSACTION_getCommonData = 9;
    private static final int TRANSACTION_upDateCommGPAC = 10;
    private static final int TRANSACTION_sendCommand = 11;
    private static final int TRANSACTION_checkDevices = 12;
    private static final int TRANSACTION_getUnionCommonData = 13;
    private static final int TRANSACTION_startUnionSsdOpr = 14;
    private static final int TRANSACTION_updateUnionApp = 15;
    private static final int TRANSACTION_openChannel = 16;
    private static final int TRANSACTION_transmitApdu = 17;
    private static final int TRANSACTION_closeUnionChannel = 18;
    private static final int TRANSACTION_getDeviceStatus = 19;
    private static final int TRANSACTION_sendKeepAwake = 20;
    private static final int TRANSACTION_modifyUid = 21;
    private static final int TRANSACTION_getUserTelNumberByIccid = 22;

    /** Construct the stub at attach it to the interface. */
    public ICTWalletServiceStub() {
        this.attachInterface(this, DESCRIPTOR);
    }

    /**
     * Each case reads its arguments in exactly the order the caller wrote them, because Parcel
     * reads are positional; a swapped read would give the method the wrong values without any
     * error.
     */
    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            // Answers a descriptor query with the token alone, without checking it, since the
            // asking side may not yet know which interface it has.
            case INTERFACE_TRANSACTION: {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            case TRANSACTION_sendAuthenticateResult: {
                // Throws SecurityException when the caller's leading token differs from
                // DESCRIPTOR, so a parcel built for another interface never reaches the
                // implementation.
                data.enforceInterface(DESCRIPTOR);
                boolean _arg0;
                // Any non-zero int is read as true, so both 1 and 2 become true and only 0 is
                // false.
                _arg0 = (0 != data.readInt());
                String _arg1;
                _arg1 = data.readString();
                String _arg2;
                _arg2 = data.readString();
                boolean _result = this.sendAuthenticateResult(_arg0, _arg1, _arg2);
                // The caller's readException consumes this header before it reads the result, so
                // the header must come first in every case that replies.
                reply.writeNoException();
                // Booleans go back as 1 for true and 0 for false, matching how the arguments are
                // decoded.
                reply.writeInt(((_result) ? (1) : (0)));
                return true;
            }
            case TRANSACTION_sendAuthenticateRequest: {
                data.enforceInterface(DESCRIPTOR);
                String _arg0;
                _arg0 = data.readString();
                String _arg1;
                _arg1 = data.readString();
                String _arg2;
                _arg2 = data.readString();
                int _arg3;
                _arg3 = data.readInt();
                String _result = this.sendAuthenticateRequest(_arg0, _arg1, _arg2, _arg3);
                reply.writeNoException();
                reply.writeString(_result);
                return true;
            }
            case TRANSACTION_transmitNetwork: {
                data.enforceInterface(DESCRIPTOR);
                String _arg0;
                _arg0 = data.readString();
                String _arg1;
                _arg1 = data.readString();
                String _arg2;
                _arg2 = data.readString();
                String _arg3;
                _arg3 = data.readString();
                int _arg4;
                _arg4 = data.readInt();
                String _result = this.transmitNetwork(_arg0, _arg1, _arg2, _arg3, _arg4);
                reply.writeNoException();
                reply.writeString(_result);
                return true;
            }
            case TRANSACTION_getWalletUserInfo: {
                data.enforceInterface(DESCRIPTOR);
                String _arg0;
                _arg0 = data.readString();
                String _result = this.getWalletUserInfo(_arg0);
                reply.writeNoException();
                reply.writeString(_result);
                return true;
            }
            case TRANSACTION_sendAppletOprResult: {
                data.enforceInterface(DESCRIPTOR);
                boolean _arg0;
                _arg0 = (0 != data.readInt());
                String _arg1;
                _arg1 = data.readString();
                String _arg2;
                _arg2 = data.readString();
                boolean _result = this.sendAppletOprResult(_arg0, _arg1, _arg2);
                reply.writeNoException();
                reply.writeInt(((_result) ? (1) : (0)));
                return true;
            }
            case TRANSACTION_registerResultNotify: {
                data.enforceInterface(DESCRIPTOR);
                WalletNotify _arg0;
                // The listener arrives as a raw binder and is wrapped by
                // WalletNotifyStub.asInterface before registration; the reply carries only the
                // no-exception header.
                _arg0 = WalletNotifyStub.asInterface(data.readStrongBinder());
                this.registerResultNotify(_arg0);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_startSsdOpr: {
                data.enforceInterface(DESCRIPTOR);
                String _arg0;
                _arg0 = data.readString();
                String _arg1;
                _arg1 = data.readString();
                String _arg2;
                _arg2 = data.readString();
                String _arg3;
                _arg3 = data.readString();
                boolean _result = this.startSsdOpr(_arg0, _arg1, _arg2, _arg3);
                reply.writeNoException();
                reply.writeInt(((_result) ? (1) : (0)));
                return true;
            }
            case TRANSACTION_upDateGPAC: {
                data.enforceInterface(DESCRIPTOR);
                String _arg0;
                _arg0 = data.readString();
                String _arg1;
                _arg1 = data.readString();
                String _arg2;
                _arg2 = data.readString();
                boolean _result = this.upDateGPAC(_arg0, _arg1, _arg2);
                reply.writeNoException();
                reply.writeInt(((_result) ? (1) : (0)));
                return true;
            }
            case TRANSACTION_getCommonData: {
                data.enforceInterface(DESCRIPTOR);
                String _arg0;
                _arg0 = data.readString();
                String _result = this.getCommonData(_arg0);
                reply.writeNoException();
                reply.writeString(_result);
                return true;
            }
            case TRANSACTION_upDateCommGPAC: {
                data.enforceInterface(DESCRIPTOR);
                String _arg0;
                _arg0 = data.readString();
                String _arg1;
                _arg1 = data.readString();
                String _arg2;
                _arg2 = data.readString();
                boolean _result = this.upDateCommGPAC(_arg0, _arg1, _arg2);
                reply.writeNoException();
                reply.writeInt(((_result) ? (1) : (0)));
                return true;
            }
            case TRANSACTION_sendCommand: {
                data.enforceInterface(DESCRIPTOR);
                String _arg0;
                _arg0 = data.readString();
                String _arg1;
                _arg1 = data.readString();
                String _arg2;
                _arg2 = data.readString();
                String _result = this.sendCommand(_arg0, _arg1, _arg2);
                reply.writeNoException();
                reply.writeString(_result);
                return true;
            }
            case TRANSACTION_checkDevices: {
                data.enforceInterface(DESCRIPTOR);
                // Only the interface token is read here, because this call takes no arguments.
                boolean _result = this.checkDevices();
                reply.writeNoException();
                reply.writeInt(((_result) ? (1) : (0)));
                return true;
            }
            case TRANSACTION_getUnionCommonData: {
                data.enforceInterface(DESCRIPTOR);
                String _arg0;
                _arg0 = data.readString();
                String _result = this.getUnionCommonData(_arg0);
                reply.writeNoException();
                reply.writeString(_result);
                return true;
            }
            case TRANSACTION_startUnionSsdOpr: {
                data.enforceInterface(DESCRIPTOR);
                String _arg0;
                _arg0 = data.readString();
                String _result = this.startUnionSsdOpr(_arg0);
                reply.writeNoException();
                reply.writeString(_result);
                return true;
            }
            case TRANSACTION_updateUnionApp: {
                data.enforceInterface(DESCRIPTOR);
                int _arg0;
                _arg0 = data.readInt();
                String _arg1;
                _arg1 = data.readString();
                String _result = this.updateUnionApp(_arg0, _arg1);
                reply.writeNoException();
                reply.writeString(_result);
                return true;
            }
            case TRANSACTION_openChannel: {
                data.enforceInterface(DESCRIPTOR);
                int _arg0;
                _arg0 = data.readInt();
                String _arg1;
                _arg1 = data.readString();
                boolean _result = this.openChannel(_arg0, _arg1);
                reply.writeNoException();
                reply.writeInt(((_result) ? (1) : (0)));
                return true;
            }
            case TRANSACTION_transmitApdu: {
                data.enforceInterface(DESCRIPTOR);
                int _arg0;
                _arg0 = data.readInt();
                String _arg1;
                _arg1 = data.readString();
                // The transmitApdu code dispatches to transmitAPDU, with the channel number read
                // first and the command string second.
                String _result = this.transmitAPDU(_arg0, _arg1);
                reply.writeNoException();
                reply.writeString(_result);
                return true;
            }
            case TRANSACTION_closeUnionChannel: {
                data.enforceInterface(DESCRIPTOR);
                int _arg0;
                _arg0 = data.readInt();
                // The method returns nothing, so the reply holds only the header, which still
                // tells the caller the call completed without an exception.
                this.closeUnionChannel(_arg0);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_getDeviceStatus: {
                data.enforceInterface(DESCRIPTOR);
                // Code 19 takes no arguments and calls getPPSEAid; its string result is returned
                // under the getDeviceStatus code.
                String _result = this.getPPSEAid();
                reply.writeNoException();
                reply.writeString(_result);
                return true;
            }
            case TRANSACTION_sendKeepAwake: {
                data.enforceInterface(DESCRIPTOR);
                boolean _result = this.sendKeepAwake();
                reply.writeNoException();
                reply.writeInt(((_result) ? (1) : (0)));
                return true;
            }
            case TRANSACTION_modifyUid: {
                data.enforceInterface(DESCRIPTOR);
                String _arg0;
                _arg0 = data.readString();
                String _arg1;
                _arg1 = data.readString();
                String _arg2;
                _arg2 = data.readString();
                String _arg3;
                _arg3 = data.readString();
                String _arg4;
                _arg4 = data.readString();
                boolean _result = this.modifyUid(_arg0, _arg1, _arg2, _arg3, _arg4);
                reply.writeNoException();
                reply.writeInt(((_result) ? (1) : (0)));
                return true;
            }
            case TRANSACTION_getUserTelNumberByIccid: {
                data.enforceInterface(DESCRIPTOR);
                String _arg0;
                _arg0 = data.readString();
                String _arg1;
                _arg1 = data.readString();
                String _result = this.getUserTelNumberByIccid(_arg0, _arg1);
                reply.writeNoException();
                reply.writeString(_result);
                return true;
            }
        }
        // Codes that match no case go to Binder.onTransact, which handles system codes such as
        // dump and ping and returns false for anything else.
        return super.onTransact(code, data, reply, flags);
    }

}
