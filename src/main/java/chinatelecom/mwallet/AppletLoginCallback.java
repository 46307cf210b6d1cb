/*
 * Answers the NFC help dialog opened by AppletAddCardClickListener: cancelling does nothing, while
 * continuing calls openHelpActivity on the listener's activity with false.
 */
package chinatelecom.mwallet;

import chinatelecom.mwallet.activity.NfcCallback;

class AppletLoginCallback implements NfcCallback {

	final AppletAddCardClickListener listener;

	AppletLoginCallback(AppletAddCardClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onCancel() {
		// do nothing
	}

	@Override
	public void onContinue() {
		// 进入登录页面
		listener.activity.openHelpActivity(listener.activity, false);
	}

    
}
