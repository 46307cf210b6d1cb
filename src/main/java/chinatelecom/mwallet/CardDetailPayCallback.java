/*
 * Callback for the "05" operation started by CardDetailPayClickListener: on success it launches
 * the bean captured at construction through the activity's operator at index 0; a failure is
 * ignored.
 */
package chinatelecom.mwallet;

import chinatelecom.mwallet.applet2.AppletDetailRes;
import chinatelecom.mwallet.connection.OprCallback;

class CardDetailPayCallback implements OprCallback {

	final CardDetailPayClickListener listener;

	private final AppletDetailRes bean;

	CardDetailPayCallback(CardDetailPayClickListener listener, AppletDetailRes bean) {
		this.listener = listener;
		this.bean = bean;
	}

	@Override
	public void onSuccess() {
		listener.activity.operator.launchApplet(bean, 0);
	}

	@Override
	public void onFailure() {

	}

}
