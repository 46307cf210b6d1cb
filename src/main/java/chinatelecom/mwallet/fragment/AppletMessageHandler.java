/*
 * Drives the search fragment's UI from posted messages. Codes 0 to 2 show a network error dialog,
 * 65298 renders fragment.searchResults, and 10000001 to 10000003 follow an applet download from
 * progress to a failure or success dialog. Shared state lives in SearchFragment fields: cardHelper
 * holds the progress dialog and progressHelper the result dialog. Each is reset to null when
 * dismissed, so the next download can create a fresh one. CTWalletApplication.isAppletDownloading
 * gates the download dialogs.
 */
package chinatelecom.mwallet.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import chinatelecom.mwallet.CTWalletApplication;
import chinatelecom.mwallet.R;
import chinatelecom.mwallet.activity.NfcHelpFragment;
import chinatelecom.mwallet.applet.FindListAdapter;
import chinatelecom.mwallet.dialog.OneButtonDialog;
import chinatelecom.mwallet.dialog.ProgressDialog;
import chinatelecom.mwallet.util.LogUtil;

class AppletMessageHandler extends Handler
{
	AppletMessageHandler(final SearchFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message message)
    {
        // When the fragment has no activity, the message is dropped before any dialog or view
        // work, and the hideLoading call at the end is skipped too.
        if (fragment.getActivity() == null)
        {
            return;
        }

        // 网络错误
        final OneButtonDialog dialog = OneButtonDialog.newInstance(R.string.net_error_title, 0, R.string.net_error_btn_msg);

        // The error dialog is built for every message but shown only by codes 0, 1 and 2, each
        // with its own hint text and a listener that just dismisses it.
        switch (message.what)
        {
            case 0:
                dialog.setHintResId(R.string.msg_error_202);
                dialog.setOkListener(new ErrorDismissListener202(this, dialog));
                dialog.show(fragment.getActivity().getFragmentManager(), "error");
                break;
            case 1:
                dialog.setHintResId(R.string.msg_error_201);
                dialog.setOkListener(new ErrorDismissListener201(this, dialog));
                dialog.show(fragment.getActivity().getFragmentManager(), "error");
                break;
            case 2:
                dialog.setHintResId(R.string.msg_error_301);
                dialog.setOkListener(new ErrorDismissListener301(this, dialog));
                dialog.show(fragment.getActivity().getFragmentManager(), "error");
                break;
        // 查询applet
            case 65298:
                // A null or empty result list hides the list and shows hintText instead; otherwise
                // a new FindListAdapter replaces the previous one on each message.
                if (fragment.searchResults != null && fragment.searchResults.size() > 0)
                {
                    fragment.hintText.setVisibility(View.GONE);
                    fragment.resultList.setVisibility(View.VISIBLE);

                    FindListAdapter adapterM = new FindListAdapter((NfcHelpFragment) fragment.getActivity(), fragment.searchResults, fragment.handler);
                    fragment.resultList.setAdapter(adapterM);
                }
                else
                {
                    fragment.resultList.setVisibility(View.GONE);
                    fragment.hintText.setVisibility(View.VISIBLE);
                }
                break;

        // 申请applet
            case 10000001:
                LogUtil.logVerbose("handler-----10000001");
                // Progress is shown only while isAppletDownloading is set. The dialog is created on
                // the first progress message and reused for the ones after it.
                if (CTWalletApplication.isAppletDownloading)
                {
                    if (fragment.cardHelper == null)
                    {
                        fragment.cardHelper = ProgressDialog.newInstance(R.string.se_opr_applet_action_type0);

                        fragment.cardHelper.show(fragment.getActivity().getFragmentManager(), "downloadprogress");
                    }

                    // obj is the Integer boxed by AppletDownloadCallback; any other type here
                    // would throw ClassCastException.
                    int process = (Integer) message.obj;
                    fragment.cardHelper.setProgress(process);

                    // For example, progress 30, 70 and then 100 updates one dialog and then closes
                    // and clears it, so the next download's first message creates a new one.
                    if (process == 100)
                    {
                        fragment.cardHelper.dismiss();
                        fragment.cardHelper = null;

                    }
                }
                break;

            case 10000002:
                LogUtil.logVerbose("handler-----10000002");
                // A failure first closes any progress dialog that is still open.
                if (fragment.cardHelper != null)
                {
                    fragment.cardHelper.dismiss();
                    fragment.cardHelper = null;
                }

                // The null check on progressHelper keeps repeated failure messages from stacking
                // dialogs; UnionErrorDismissListener later dismisses it and clears the field.
                if (CTWalletApplication.isAppletDownloading && fragment.progressHelper == null)
                {
                    fragment.progressHelper = OneButtonDialog.newInstance(R.string.union_error_title,
                    		R.string.union_error_hint, R.string.union_error_btn_msg);

                    fragment.progressHelper.show(fragment.getActivity().getFragmentManager(), "download");

                    fragment.progressHelper.setOkListener(new UnionErrorDismissListener(this));
                }

                break;

            case 10000003:
                LogUtil.logVerbose("handler-----10000003");
                if (fragment.cardHelper != null)
                {
                    fragment.cardHelper.dismiss();
                    fragment.cardHelper = null;
                }
                LogUtil.logVerbose("=====1AID" + CTWalletApplication.defaultAppletAid);
                // When defaultAppletAid is the empty string, the AID from message.obj goes to
                // selectPpse and the refresh is broadcast at once; the break below then skips the
                // success dialog.
                if ("".equals(CTWalletApplication.defaultAppletAid))
                {
                    LogUtil.logVerbose("(CTWalletApplication.mDefaultAID)---handler");
                    LogUtil.logVerbose("handler-----setThisAppletPPse");
                    fragment.selectPpse((String) message.obj);
                    CTWalletApplication.needRefresh = true;

                    // 发送一个通知 AppletStore需要刷新
                    Intent mIntent = new Intent("chinatelecom.mwallet.toRefreshAppletStore");
                    mIntent.putExtra("ikey", 1);

                    fragment.getActivity().sendBroadcast(mIntent);
                    break;
                }

                // With isAppletDownloading set, the refresh broadcast waits until the user confirms
                // in DownloadSuccessDismissListener. Otherwise it is sent at once.
                if (CTWalletApplication.isAppletDownloading)
                {
                    LogUtil.logVerbose("handler-----true");
                    // As in the failure case, only one result dialog exists at a time; a second
                    // success message while it is open does nothing.
                    if (fragment.progressHelper == null)
                    {
                        fragment.progressHelper = OneButtonDialog.newInstance(R.string.msg_notify_title,
                        		R.string.success, R.string.union_error_btn_msg);

                        fragment.progressHelper.show(fragment.getActivity().getFragmentManager(), "download");

                        fragment.progressHelper.setOkListener(new DownloadSuccessDismissListener(this));
                    }
                }
                else
                {
                    LogUtil.logVerbose("handler-----false");
                    // 发送一个通知 AppletStore需要刷新
                    Intent mIntent = new Intent("chinatelecom.mwallet.toRefreshAppletStore");
                    mIntent.putExtra("ikey", 1);

                    fragment.getActivity().sendBroadcast(mIntent);

                }

                break;
            default:
                break;
        }

        // Reached after every code, unknown ones included, so the loading indicator is hidden
        // whenever the activity is present.
        fragment.hideLoading();
    }
    /**
     * The dismiss listeners reach the fragment and its dialog fields through this reference.
     */
    final SearchFragment fragment;
}
