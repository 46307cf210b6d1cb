/*
 * Relays UnionPlug events to the adapter's handler and to the store refresh broadcast. Progress
 * goes out as message 10000001 carrying the progress value. A result goes out as 10000002 or
 * 10000003 carrying the AID. An error broadcasts the store refresh action with ikey 1.
 */
package chinatelecom.mwallet.applet;

import android.content.Intent;
import android.os.Message;

import chinatelecom.mwallet.util.EmptyListener;
import chinatelecom.mwallet.util.LogUtil;

class AppletDownloadCallback extends EmptyListener {
	final AppletClickListener2 parent;

	AppletDownloadCallback(final AppletClickListener2 parent) {
		this.parent = parent;
	}

	@Override
	public void onAppletStatus(String eid, String sdk_package_name, int progress) {
		LogUtil.logVerbose("UPTSM---downloadAppletProgress--->" + progress);
		Message msg = parent.adapter.handler.obtainMessage();
		// The int progress is autoboxed into an Integer for obj.
		msg.obj = progress;
		msg.what = 10000001;
		parent.adapter.handler.sendMessage(msg);
	}

	@Override
	public void onAppletResult(String aid, String versionNumber, String result) {
		LogUtil.logVerbose("UPTSM---findfragment---downloadAppletResult--->" + result);
		// Only the exact string "false" counts as failure; null or any other text, such as "true",
		// takes the 10000003 branch.
		if ("false".equals(result)) {
			Message msg = parent.adapter.handler.obtainMessage();
			msg.what = 10000002;
			msg.obj = aid;
			parent.adapter.handler.sendMessage(msg);
		} else {
			Message msg = parent.adapter.handler.obtainMessage();
			msg.what = 10000003;
			msg.obj = aid;
			parent.adapter.handler.sendMessage(msg);
		}
	}

	@Override
	public void onAppletError(String aid, String versionNumber, String result) {
		LogUtil.logVerbose("UPTSM---applyAppletResult--->" + result);
		Intent intent = new Intent("chinatelecom.mwallet.toRefreshAppletStore");
		intent.putExtra("ikey", 1);
		parent.adapter.activity.sendBroadcast(intent);
	}
}
