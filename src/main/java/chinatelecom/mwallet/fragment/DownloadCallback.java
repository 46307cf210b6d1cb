/*
 * Forwards union plug-in applet events to the shop fragment. Progress and download results become
 * handler messages 10000001 to 10000003, processed by CardShopFragment.handleMessage on the
 * handler's thread. An applet error instead broadcasts the store refresh action that the
 * fragment's receiver listens for.
 */
package chinatelecom.mwallet.fragment;

import android.content.Intent;
import android.os.Message;

import chinatelecom.mwallet.util.EmptyListener;
import chinatelecom.mwallet.util.LogUtil;

class DownloadCallback extends EmptyListener{

	final UnionOperateClickListener clickListener;
	DownloadCallback(UnionOperateClickListener clickListener){
		this.clickListener = clickListener;
	}
	
	/**
	 * applet下载进度
	 */
	@Override
	public void onAppletStatus(String aid, String key, int progress) {
		LogUtil.logVerbose("UPTSM---downloadAppletProgress--->"+progress);
		Message msg = clickListener.fragment.handler.obtainMessage();
		// The int is autoboxed to Integer, which handleMessage casts back.
		msg.obj = progress;
		msg.what = 10000001;
		clickListener.fragment.handler.sendMessage(msg);
	}
	
	/**
	 * applet下载结果
	 */
	@Override
	public void onAppletResult(String aid, String key, String result) {
		LogUtil.logVerbose("UPTSM---findfragment---downloadAppletResult--->"+result);
		// Only the exact string "false" counts as failure; any other result, including null, is
		// treated as success.
		if("false".equals(result)) {
			Message msg = clickListener.fragment.handler.obtainMessage();
			msg.what = 10000002;
			msg.obj = aid;
			clickListener.fragment.handler.sendMessage(msg);
		} else {
			Message msg = clickListener.fragment.handler.obtainMessage();
			msg.what = 10000003;
			msg.obj = aid;
			clickListener.fragment.handler.sendMessage(msg);
		}
	}
	
	/**
	 * applet申请结果
	 */
	@Override
	public void onAppletError(String aid, String key, String result) {
		LogUtil.logVerbose("UPTSM---applyAppletResult--->"+result);
		// Sends the same action and "ikey" extra of 1 that the fragment's success path broadcasts.
		final Intent getStoreInfoIntent = new Intent(
				"chinatelecom.mwallet.toRefreshAppletStore");
		getStoreInfoIntent.putExtra("ikey", 1);
		clickListener.fragment.getActivity().sendBroadcast(getStoreInfoIntent);
	}
	
}
