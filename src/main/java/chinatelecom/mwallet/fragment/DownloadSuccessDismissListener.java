/*
 * Handles the OK click on the success dialog that AppletMessageHandler shows for code 10000003
 * while a download is in progress.
 */
package chinatelecom.mwallet.fragment;

import android.content.Intent;
import android.view.View;

import chinatelecom.mwallet.CTWalletApplication;

class DownloadSuccessDismissListener implements View.OnClickListener
{
	DownloadSuccessDismissListener(final AppletMessageHandler handler)
	{
    	this.handler = handler;
    }
    
    final AppletMessageHandler handler;

    @Override
    public void onClick(View view)
    {
    	handler.fragment.progressHelper.dismiss();
        // Clearing the field lets a later result message build a new dialog, since the handler
        // creates one only when progressHelper is null.
        handler.fragment.progressHelper = null;

        // 发送一个通知 AppletStore需要刷新
        Intent mIntent = new Intent("chinatelecom.mwallet.toRefreshAppletStore");
        mIntent.putExtra("ikey", 1);
        // ToRefreshReceiver answers this by showing loading and running requestAppList again with
        // the current keyword.
        handler.fragment.getActivity().sendBroadcast(mIntent);

        // 申请完成，关闭开关。
        CTWalletApplication.isAppletDownloading = false;
    }
}
