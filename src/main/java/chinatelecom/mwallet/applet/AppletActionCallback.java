/*
 * Handles the result of the enter-applet operation. On success it shows a message naming the
 * applet and its provider, launches the applet through the adapter's executor and clears the
 * adapter's busy flag; on failure it only clears busy.
 */
package chinatelecom.mwallet.applet;

import chinatelecom.mwallet.applet2.AppletSearchResInfo;
import chinatelecom.mwallet.connection.OprCallback;

class AppletActionCallback implements OprCallback {
	final AppletAdapter adapter;
	private final AppletSearchResInfo applet;
	
	AppletActionCallback(AppletAdapter adapter,AppletSearchResInfo applet){
		this.adapter = adapter;
		this.applet = applet;
	}
	@Override
	public void onSuccess()
	{
		adapter.activity.showMessage("进入"+applet.getAppletName()+"，服务由"+applet.getAppletProvider()+"提供");
    	adapter.appletOps.launchApplet(applet, 0);
    	adapter.busy = false;
	}
	@Override
	public void onFailure()
	{
		adapter.busy = false;
	}
}
