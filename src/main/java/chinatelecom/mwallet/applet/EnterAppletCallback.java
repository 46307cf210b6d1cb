/*
 * Result callback for entering an applet. On success it shows the applet name and provider,
 * launches the applet through the adapter's imageLoader in mode 0, and releases the busy flag. On
 * failure it only releases the flag.
 */
package chinatelecom.mwallet.applet;

import chinatelecom.mwallet.applet2.AppletSearchResInfo;
import chinatelecom.mwallet.connection.OprCallback;

class EnterAppletCallback implements OprCallback {
	private final AppletSearchResInfo applet;
	final FindListAdapter adapter;

	EnterAppletCallback(final FindListAdapter adapter, AppletSearchResInfo applet) {
		this.adapter = adapter;
		this.applet = applet;
	}

	@Override
	public void onSuccess() {
		adapter.activity.showMessage("进入" + applet.getAppletName() + "，"
				+ "服务由" + applet.getAppletProvider() + "提供");
		adapter.imageLoader.launchApplet(applet, 0);
		adapter.busy = false;
	}

	@Override
	public void onFailure() {
		adapter.busy = false;
	}
}
