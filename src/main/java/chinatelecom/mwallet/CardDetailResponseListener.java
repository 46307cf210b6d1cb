/*
 * Receives the card detail request result. On success it stores the AppletDetailRes on the
 * activity, posts code 100 so CardDetailHandler shows it, and saves it through
 * WalletDatabaseHelper. On failure an Integer payload becomes the handler's message code; codes 0,
 * 1 and 2 show error dialogs there.
 */
package chinatelecom.mwallet;

import chinatelecom.mwallet.applet2.AppletDetailRes;
import chinatelecom.mwallet.database.WalletDatabaseHelper;
import chinatelecom.mwallet.task.ResponseListener;
import chinatelecom.mwallet.util.LogUtil;

class CardDetailResponseListener implements ResponseListener {

	final CardDetailActivity activity;

	CardDetailResponseListener(CardDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object object) {
		activity.appletInfo = (AppletDetailRes) object;
		// The handler may be null here; the database insert and the log still run.
		if (activity.handler != null) {
			activity.handler.sendEmptyMessage(100);
		}
		WalletDatabaseHelper.getInstance(activity.getApplicationContext()).insertAppletDetail2(
				activity.appletInfo);
		LogUtil.logDebug("appletdetail=" + activity.appletInfo.toString());
	}

	@Override
	public void onFailure(Object errorMessage) {
		if(errorMessage instanceof Integer){
			final int errorMessageCode =(Integer) errorMessage;
			if (activity.handler != null) {
				activity.handler.sendEmptyMessage(errorMessageCode);
			}
		}
	}
}
