/*
 * Passes the applet-detail request result to AppletDetailActivity's handler. A success casts the
 * payload to AppletDetailRes and posts it as msg.obj under code 0xffff; a failure posts the
 * Integer error code itself as the message code.
 */
package chinatelecom.mwallet;

import android.os.Message;

import chinatelecom.mwallet.applet2.AppletDetailRes;
import chinatelecom.mwallet.task.ResponseListener;
import chinatelecom.mwallet.util.LogUtil;

class AppletDetailResponseListener implements ResponseListener {

	final AppletDetailActivity activity;

	AppletDetailResponseListener(AppletDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object obj) {
		AppletDetailRes detailBeanRes = (AppletDetailRes)obj;
		LogUtil.logDebug("AppletDetailBeanRes" + detailBeanRes.toString());
		Message msg = Message.obtain();
		msg.what = 0xffff;
		msg.obj = detailBeanRes;
		activity.handler.sendMessage(msg);

	}

	@Override
	public void onFailure(Object obj) {
		// A failure payload that is not an Integer is dropped, and the handler gets no message for
		// it.
		if(obj instanceof Integer){
			int errorCode = (Integer) obj;
			activity.handler.sendEmptyMessage(errorCode);
		}

	}
}
