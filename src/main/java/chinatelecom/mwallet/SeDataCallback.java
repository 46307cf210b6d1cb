/*
 * Forwards the SE id to WelcomeActivity.onSeIdReceived. On result code 0 the id is read from the
 * bundle key Se_Opr_SEID; on any other code the static iccid is passed instead, so the activity is
 * called on every result.
 */
package chinatelecom.mwallet;

import android.os.Bundle;

import chinatelecom.mwallet.appservice.OprCallback;
import chinatelecom.mwallet.util.LogUtil;

class SeDataCallback implements OprCallback {
	SeDataCallback(WelcomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(int resultCode, Bundle bundle) {
		if (resultCode == 0) {
			String strSeid = bundle.getString("Se_Opr_SEID");
			LogUtil.logVerbose((new StringBuilder())
					.append("WelcomeActivity-getSEData()-seid=").append(strSeid)
					.toString());
			activity.onSeIdReceived(strSeid);
		} else {
			activity.onSeIdReceived(CTWalletApplication.iccid);
		}
	}

	final WelcomeActivity activity;
}
