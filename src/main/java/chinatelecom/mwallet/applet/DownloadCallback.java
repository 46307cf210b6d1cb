/*
 * Forwards UnionPlug events for a type 6 applet. Progress and results become messages on the
 * adapter's Handler; errors broadcast the applet store refresh intent with ikey 1.
 */
package chinatelecom.mwallet.applet;

import android.content.Intent;
import android.os.Message;

import chinatelecom.mwallet.util.EmptyListener;
import chinatelecom.mwallet.util.LogUtil;

/**
 * Downlaod callback for finding applet fragment
 */
class DownloadCallback extends EmptyListener {
	
	final AppletClickListener parent;
	
	DownloadCallback(AppletClickListener parent){
		this.parent = parent;
	}
	
	@Override
	public void onAppletStatus( String mPacketId,
			String mPacketName, int percentage)
	{
		LogUtil.logVerbose("UPTSM---downloadAppletProgress--->"+percentage);
		
		Message msgtemp = parent.adapter.handler.obtainMessage();
		// The percentage is boxed into obj under what 10000001.
		msgtemp.obj = percentage;
		msgtemp.what = 10000001;
		parent.adapter.handler.sendMessage(msgtemp);
	}
	

	@Override
	public void onAppletResult( String mPacketId,
			String mPacketName, String result)
	{
		LogUtil.logVerbose("UPTSM---findfragment---downloadAppletResult--->"+result);
		// Only the exact string false takes the 10000002 branch; any other result, null included,
		// is posted as 10000003. Both messages carry the packet id.
		if ("false".equals(result))
		{
			Message msg = parent.adapter.handler.obtainMessage();
			msg.what = 10000002;
			msg.obj = mPacketId;
			parent.adapter.handler.sendMessage(msg);
		} else
		{
			Message msg = parent.adapter.handler.obtainMessage();
			msg.what = 10000003;
			msg.obj = mPacketId;
			parent.adapter.handler.sendMessage(msg);
		}
	}

	@Override
	public void onAppletError( String mPacketId,
			String mPacketName, String reason)
	{
		LogUtil.logVerbose("UPTSM---applyAppletResult--->"+reason);
		
		Intent intent = new Intent(
				"chinatelecom.mwallet.toRefreshAppletStore");
		intent.putExtra("ikey", 1);
		
		parent.adapter.activity
			.sendBroadcast(intent);
	}
}
