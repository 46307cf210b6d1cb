/*
 * Forwards applet download events to the handler of the fragment reached through the item click
 * listener. Progress goes out as code 10000001 with the state in obj. A result goes out as
 * 10000002 or 10000003 with appletAid in obj. An error only broadcasts a store refresh.
 */
package chinatelecom.mwallet.fragment;

import android.content.Intent;
import android.os.Message;

import chinatelecom.mwallet.util.EmptyListener;
import chinatelecom.mwallet.util.LogUtil;

class AppletDownloadListener extends EmptyListener {
	final AppletItemClickListener2 itemClickListener;
	
	AppletDownloadListener(AppletItemClickListener2 itemClickListener){
		this.itemClickListener = itemClickListener;
	}
	@Override
	public void onAppletStatus(String appletAid, String ppseAid,
			int downloadState) {
		LogUtil.logVerbose("UPTSM---downloadAppletProgress--->" + downloadState);
		Message msgFinish = itemClickListener.fragment.handler.obtainMessage();
		// downloadState is autoboxed to an Integer, so a receiver must cast obj back to Integer.
		msgFinish.obj = downloadState;
		msgFinish.what = 10000001;
		itemClickListener.fragment.handler.sendMessage(msgFinish);
	}

	@Override
	public void onAppletResult(String appletAid, String ppseAid,
			String resultCode) {
		LogUtil.logVerbose("UPTSM---findfragment---downloadAppletResult--->" + resultCode);
		// Only the exact string "false" takes the 10000002 branch; null, "FALSE" or any other
		// value takes the 10000003 branch.
		if ("false".equals(resultCode)) {
			Message msgFinish = itemClickListener.fragment.handler.obtainMessage();
			msgFinish.what = 10000002;
			msgFinish.obj = appletAid;
			itemClickListener.fragment.handler.sendMessage(msgFinish);
		} else {
			Message msgFinish = itemClickListener.fragment.handler.obtainMessage();
			msgFinish.what = 10000003;	
			msgFinish.obj = appletAid;
			itemClickListener.fragment.handler.sendMessage(msgFinish);
		}
	}

	@Override
	public void onAppletError(String appletAid, String ppseAid, String resultCode) {
		LogUtil.logVerbose("UPTSM---applyAppletResult--->" + resultCode);
		Intent broadcastIntent = new Intent(
				"chinatelecom.mwallet.toRefreshAppletStore");
		// RefreshBroadcastReceiver reloads the list only for ikey 1; any other value just clears
		// readyToRefresh.
		broadcastIntent.putExtra("ikey", 1);
		itemClickListener.fragment.getActivity().sendBroadcast(broadcastIntent);
	}
}
