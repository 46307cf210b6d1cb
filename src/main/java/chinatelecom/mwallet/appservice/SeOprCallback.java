/*
 * Receives the result of the operation startUnionSsdOpr launches and wakes the thread waiting on
 * the owner's syncLock, with ssdOprSuccess set.
 */
package chinatelecom.mwallet.appservice;

import android.os.Bundle;

import chinatelecom.mwallet.util.LogUtil;

class SeOprCallback implements OprCallback {

	final WalletServiceStub owner;

	SeOprCallback(WalletServiceStub walletServiceStub) {
		owner = walletServiceStub;
	}

	@Override
	public void onResult(int type, Bundle data) {

		int opr = data.getInt("Se_Opr_Status");
		LogUtil.logVerbose("=====>>>>>startUnionSsdOpr--SEOprCallBack--status:==>" + opr);
		// Status 6 sets the flag true and 7 false; any other value wakes nobody. Notifying before
		// the assignment still works, because the waiter resumes only after this block releases
		// the lock.
		synchronized (owner.syncLock) {
			// 6: 操作成功, 7: 操作失败
			if (6 == opr) {
				LogUtil.logVerbose("=====>>>>>startUnionSsdOpr--onMessageReceive--");
				owner.syncLock.notifyAll();
				owner.ssdOprSuccess = true;
			} else if (7 == opr) {
				owner.syncLock.notifyAll();
				owner.ssdOprSuccess = false;
			}
		}
	}

}
