/*
 * Runs on FindActivity's handler and turns messages from the data callback and the download
 * listeners into list and dialog updates. List results (65522) rebuild or extend the adapter,
 * 65521 builds the type tabs, and 65523 ends the pull gestures. Codes 1, 0 and 2 show error
 * dialogs, while 10000001 to 10000003 drive the download progress and outcome dialogs. After every
 * message both pull states are stopped, and loading is hidden once pending and refreshing are both
 * true.
 */
package chinatelecom.mwallet.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import chinatelecom.mwallet.CTWalletApplication;
import chinatelecom.mwallet.R;
import chinatelecom.mwallet.applet.FindListAdapter;
import chinatelecom.mwallet.dialog.OneButtonDialog;
import chinatelecom.mwallet.dialog.ProgressDialog;
import chinatelecom.mwallet.util.LogUtil;

/**
 * 消息处理<br>
 * 1)响应搜索结果<br>
 * 2)显示小程序下载进度与结果
 *
 */
class FindHandler extends Handler {
    final FindActivity activity;

    FindHandler(FindActivity findactivity) {
        activity = findactivity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (this == null) {
            return;
        }
        // needRefresh is cleared on every message; PullLoadListener and AppletRefreshReceiver set
        // it before each request.
        if (CTWalletApplication.needRefresh) {
            CTWalletApplication.needRefresh = false;
        }
        // Load-more is switched on up front. The 65522 branch then narrows it to whether items
        // remain.
        activity.listView.setPullLoadEnable(true);
        android.app.FragmentManager transaction;
        // The error dialog is built for every message, but only the failure branches set its hint
        // and show it.
        final OneButtonDialog dialog = OneButtonDialog.newInstance(R.string.net_error_title, 0, R.string.net_error_btn_msg);
        switch (msg.what) {
            // Posted by FindDataCallback once the type list is stored; it marks the service side
            // ready and builds the type tabs, whose first selection loads the list under the same
            // loading dialog.
            case 65521:
                activity.refreshing = true;
                activity.buildTabs();
                LogUtil.logVerbose("channel message recivev");

                break;
            case 65522:
                CTWalletApplication.needRefresh = false;
                LogUtil.logVerbose((new StringBuilder("currentPage==")).append(activity.pageNo).toString());
                // A null obj skips list handling, yet the adapter steps below still run on the
                // current applets.
                if (msg.obj != null) {
                    activity.handleAppletList(msg.obj);
                }
                activity.isRefresh = false;
                // Page 1 gets a fresh adapter, so a reload replaces the old rows instead of adding
                // to them.
                if (activity.pageNo == 1) {
                    if (activity.appletAdapter != null) {
                        activity.appletAdapter = null;
                    }
                    activity.appletAdapter = new FindListAdapter(activity.activity, activity.applets, activity.handler);
                    activity.listView.setAdapter(activity.appletAdapter);
                } else {
                    if (activity.isLoadMore) {
                        activity.listView.stopLoadMore();
                        activity.listView.stopRefresh();
                        activity.isLoadMore = false;
                        // After loading more, the list jumps to the last item: with 25 applets the
                        // selection becomes 24, and an empty list selects 0.
                        int selection = activity.applets.size();
                        if (selection < 1) {
                            selection = 0;
                        } else {
                            selection--;
                        }
                        activity.listView.setSelection(selection);
                    } else {
                        // A later page that is not flagged as load-more rebuilds the adapter from
                        // the full applets list.
                        activity.appletAdapter = null;
                        activity.appletAdapter = new FindListAdapter(activity, activity.applets, activity.handler);
                        activity.listView.setAdapter(activity.appletAdapter);
                    }
                    if (activity.appletAdapter != null) {
                        activity.appletAdapter.notifyDataSetChanged();
                    }
                }
                // pending records that a list result has arrived, for the hideLoading check at the
                // end.
                activity.pending = true;
                // Load-more stays enabled until the list holds totalCount items: 20 of 45 keeps it
                // on, and 45 of 45 turns it off.
                activity.listView.setPullLoadEnable(activity.totalCount != activity.applets.size());
                break;
            case 65523:
                Toast.makeText(activity.getApplicationContext(), "\u6CA1\u6709\u66F4\u591A\u7ED3\u679C\u4E86", Toast.LENGTH_SHORT).show();
                // Only the gesture that is in progress has its flag cleared, so the next pull
                // starts from a clean state.
                if (activity.isRefresh) {
                    activity.listView.stopRefresh();
                    activity.isRefresh = false;
                }
                if (activity.isLoadMore) {
                    activity.listView.stopLoadMore();
                    activity.isLoadMore = false;
                }
                break;
            // Failure codes 1, 0 and 2 arrive through FindDataCallback.onFailure. Both ready flags
            // are set so hideLoading still runs under the dialog.
            case 1:
                activity.pending = true;
                activity.refreshing = true;
                dialog.setHintResId(R.string.msg_error_201);
                dialog.setContentSize((int) activity.getResources().getDimension(R.dimen.dialog_onecheck_dialogDimens_width), (int) activity.getResources().getDimension(R.dimen.dialog_onecheck_dialogDimens_height));
                dialog.setOkListener(new Error201DismissListener(this, dialog));
                transaction = activity.getFragmentManager();
                dialog.show(transaction, "error");
                break;
            case 0:
                activity.pending = true;
                activity.refreshing = true;
                dialog.setHintResId(R.string.msg_error_202);
                dialog.setContentSize((int) activity.getResources().getDimension(R.dimen.dialog_onecheck_dialogDimens_width), (int) activity.getResources().getDimension(R.dimen.dialog_onecheck_dialogDimens_height));
                dialog.setOkListener(new Error202DismissListener(this, dialog));
                transaction = activity.getFragmentManager();
                dialog.show(transaction, "error");
                break;
            case 2:
                activity.pending = true;
                activity.refreshing = true;
                dialog.setHintResId(R.string.msg_error_301);
                dialog.setContentSize((int) activity.getResources().getDimension(R.dimen.dialog_onecheck_dialogDimens_width), (int) activity.getResources().getDimension(R.dimen.dialog_onecheck_dialogDimens_height));
                dialog.setOkListener(new Error301DismissListener(this, dialog));
                transaction = activity.getFragmentManager();
                dialog.show(transaction, "error");
                break;
            case 10000001:
                LogUtil.logVerbose("handler-----10000001");
                // Progress is drawn only while an applet download is marked active. The dialog is
                // created on the first update and dropped at 100, so a later update opens a new
                // one.
                if (CTWalletApplication.isAppletDownloading) {
                    if (activity.loadingHelper == null) {
                        activity.loadingHelper = ProgressDialog.newInstance(R.string.se_opr_applet_action_type0);
                        transaction = activity.getFragmentManager();
                        activity.loadingHelper.show(transaction, "downloadprogress");
                    }
                    int progress = ((Integer) msg.obj).intValue();
                    activity.loadingHelper.setProgress(progress);
                    if (progress == 100) {
                        activity.loadingHelper.dismiss();
                        activity.loadingHelper = null;
                    }
                }
                break;
            case 10000002:
                LogUtil.logVerbose("handler-----10000002");
                // A failure first removes any progress dialog. The error dialog appears only while
                // downloading and when no confirm dialog is open, so repeated failures do not
                // stack dialogs.
                if (activity.loadingHelper != null) {
                    activity.loadingHelper.dismiss();
                    activity.loadingHelper = null;
                }
                if ((CTWalletApplication.isAppletDownloading) && activity.confirmDialog == null) {
                    activity.confirmDialog = OneButtonDialog.newInstance(R.string.union_error_title, R.string.union_error_hint, R.string.union_error_btn_msg);
                    transaction = activity.getFragmentManager();
                    activity.confirmDialog.show(transaction, "download");
                    activity.confirmDialog.setOkListener(new DownloadDialogCancelListener(this));
                }
                break;
            case 10000003:
                LogUtil.logVerbose("handler-----10000003");
                if (activity.loadingHelper != null) {
                    activity.loadingHelper.dismiss();
                    activity.loadingHelper = null;
                }
                LogUtil.logVerbose((new StringBuilder("=====1AID")).append(CTWalletApplication.defaultAppletAid).toString());
                // When defaultAppletAid is non-empty, an active download shows the success dialog
                // once. If no download is active, the store is reloaded at once.
                if (!"".equals(CTWalletApplication.defaultAppletAid)) {
                    if ((CTWalletApplication.isAppletDownloading)) {
                        LogUtil.logVerbose("handler-----true");
                        if (activity.confirmDialog == null) {
                            activity.confirmDialog = OneButtonDialog.newInstance(R.string.msg_notify_title, R.string.success, R.string.union_error_btn_msg);
                            transaction = activity.getFragmentManager();
                            activity.confirmDialog.show(transaction, "download");
                            activity.confirmDialog.setOkListener(new DownloadDialogConfirmListener(this));
                        }
                    } else {
                        LogUtil.logVerbose("handler-----false");
                        Intent intent = new Intent("chinatelecom.mwallet.toRefreshAppletStore");
                        intent.putExtra("ikey", 1);
                        activity.getApplicationContext().sendBroadcast(intent);
                    }
                } else {
                    LogUtil.logVerbose("(CTWalletApplication.mDefaultAID)---handler");
                    LogUtil.logVerbose("handler-----setThisAppletPPse");
                    // When defaultAppletAid is empty, the AID in msg.obj is passed to setPpseAid,
                    // readyToRefresh is raised, and the store reload is requested.
                    activity.setPpseAid((String) msg.obj);
                    CTWalletApplication.readyToRefresh = true;
                    Intent intent = new Intent("chinatelecom.mwallet.toRefreshAppletStore");
                    intent.putExtra("ikey", 1);
                    activity.getApplicationContext().sendBroadcast(intent);
                }
                break;
            default:
                break;
        }
        // Both pull states are stopped after every message, including errors, so no spinner is
        // left running.
        activity.listView.stopLoadMore();
        activity.listView.stopRefresh();
        LogUtil.logVerbose((new StringBuilder("channel message recivev status ")).append(activity.pending).append("---").append(activity.refreshing).toString());
        // Hiding the loading dialog needs both flags; the list result and the type signal may
        // arrive in either order.
        if (activity.pending && activity.refreshing) {
            activity.hideLoading();
        }
    }
}
