/*
 * Treats success and failure of an applet operation on AppletDetailActivity the same way. Each
 * re-requests the applet detail so the shown state updates, flags cards, applets and store for
 * refresh through static flags, and clears isOperating so the add button responds again.
 */
package chinatelecom.mwallet;

import chinatelecom.mwallet.connection.OprCallback;

class AppletDetailCallback implements OprCallback {

	final AppletDetailActivity activity;

	AppletDetailCallback(AppletDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess() {
		// 请求详情更新卡片状态
		activity.requestAppletDetail(activity.appAid, activity.appletVersion);
		CTWalletApplication.needRefreshCards = true;
		CTWalletApplication.needRefreshApplets = true;
		CTWalletApplication.needRefreshStore = true;
		activity.isOperating = false;
	}

	@Override
	public void onFailure() {
		// 请求详情更新卡片状态
		activity.requestAppletDetail(activity.appAid,activity.appletVersion);
		CTWalletApplication.needRefreshApplets = true;
		CTWalletApplication.needRefreshCards = true;
		CTWalletApplication.needRefreshStore = true;
		activity.isOperating = false;
	}

}
