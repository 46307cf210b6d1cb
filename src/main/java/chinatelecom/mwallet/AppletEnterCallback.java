/*
 * On success, shows a message naming the applet and its provider, launches the applet through the
 * activity's operator at index 0, and flags applets and store for refresh; a failure does nothing.
 */
package chinatelecom.mwallet;

import chinatelecom.mwallet.connection.OprCallback;

class AppletEnterCallback implements OprCallback {

	final AppletDetailActivity activity;

	AppletEnterCallback(AppletDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess() {
		activity.showMessage("进入" + activity.appletInfo.getAppletName() + "，服务由" + activity.appletInfo.getAppletProvider()
				+ "提供");
		activity.operator.launchApplet(activity.appletInfo, 0);
		CTWalletApplication.needRefreshApplets = true;
		CTWalletApplication.needRefreshStore = true;
	}

	@Override
	public void onFailure() {

	}

}
