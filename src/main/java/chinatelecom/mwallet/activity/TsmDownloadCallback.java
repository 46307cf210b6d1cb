/*
 * Callback passed to the TSM service by TsmServiceConnection. Each method only writes the reported
 * progress or result to the verbose log, so download, delete and apply outcomes change no wallet
 * state and reach no screen.
 */
package chinatelecom.mwallet.activity;

import chinatelecom.mwallet.util.LogUtil;

class TsmDownloadCallback extends com.tsm.client.remote.aidl.TsmCallbackStub
{
	final AppletItemClickListener3 adapter;
    
    TsmDownloadCallback(AppletItemClickListener3 appletitemclicklistener3)
    {
        adapter = appletitemclicklistener3;
    }

    @Override
    public void onDownloadProgress(String appAid, String appVerison, int result)
    {
        // Progress arrives as an int and the other results as strings; each is logged as received.
        LogUtil.logVerbose((new StringBuilder("UPTSM---downloadAppletProgress--->")).append(result).toString());
    }

    @Override
    public void onDownloadResult(String appAid, String appVerison, String result)
    {
        LogUtil.logVerbose((new StringBuilder("UPTSM---downloadAppletResult--->")).append(result).toString());
    }

    @Override
    public void onDeleteResult(String appAid, String appVerison, String result)
    {
        LogUtil.logVerbose((new StringBuilder("UPTSM---deleteAppletResult--->")).append(result).toString());
    }

    @Override
    public void onApplyResult(String appAid, String appVerison, String result)
    {
        LogUtil.logVerbose((new StringBuilder("UPTSM---applyAppletResult--->")).append(result).toString());
    }
}
