/*
 * Turns download listener events into work for the search fragment. Progress and final results are
 * posted as messages to fragment.handler, and AppletMessageHandler handles them on its thread. An
 * error only broadcasts the applet store refresh action. The message codes link the two classes:
 * 10000001 carries progress, 10000002 a failed result and 10000003 a successful one.
 */
package chinatelecom.mwallet.fragment;

import android.content.Intent;
import android.os.Message;

import chinatelecom.mwallet.util.EmptyListener;
import chinatelecom.mwallet.util.LogUtil;

class AppletDownloadCallback extends EmptyListener
{
	AppletDownloadCallback(final AppletItemClickListener itemListener)
	{
		this.itemListener = itemListener;
	}
    
	final AppletItemClickListener itemListener;
    
    @Override
    public void onAppletStatus(String AppletAID, String AppletVersion, int downloadAppletProgress)
    {
        LogUtil.logVerbose("UPTSM---downloadAppletProgress--->" + downloadAppletProgress);

        Message message = itemListener.fragment.handler.obtainMessage();
        // The int is boxed to an Integer here, and the 10000001 case in AppletMessageHandler casts
        // it back.
        message.obj = downloadAppletProgress;
        message.what = 10000001;
        itemListener.fragment.handler.sendMessage(message);
    }

    @Override
    public void onAppletResult(String AppletAID, String AppletVersion, String downloadAppletResult)
    {

        LogUtil.logVerbose("UPTSM---findfragment---downloadAppletResult--->" + downloadAppletResult);

        // Only the exact string "false" counts as failure; any other value, including null, takes
        // the success branch with code 10000003.
        if ("false".equals(downloadAppletResult))
        {
            Message message = itemListener.fragment.handler.obtainMessage();
            message.what = 10000002;
            message.obj = AppletAID;
            itemListener.fragment.handler.sendMessage(message);
        }
        else
        {
            Message message = itemListener.fragment.handler.obtainMessage();
            message.what = 10000003;
            message.obj = AppletAID;
            itemListener.fragment.handler.sendMessage(message);
        }

    }

    @Override
    public void onAppletError(String AppletAID, String AppletVersion, String applyAppletResult)
    {

        LogUtil.logVerbose("UPTSM---applyAppletResult--->" + applyAppletResult);
        // 发送一个通知 AppletStore需要刷新
        Intent mIntent = new Intent("chinatelecom.mwallet.toRefreshAppletStore");
        // ToRefreshReceiver acts only on this action when it carries ikey 1.
        mIntent.putExtra("ikey", 1);
        itemListener.fragment.getActivity().sendBroadcast(mIntent);

    }
}
