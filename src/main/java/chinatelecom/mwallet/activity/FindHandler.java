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
        // Any message clears refreshPending, whatever its code.
        if (CTWalletApplication.refreshPending) {
            CTWalletApplication.refreshPending = false;
        }
        // Re-enabled for every message; the 65522 branch later sets it again from totalCount.
        activity.appletListView.setPullLoadEnable(true);
        android.app.FragmentManager transaction;
        // Built for every message, but only the error codes 1, 0 and 2 show it.
        final OneButtonDialog dialog = OneButtonDialog.newInstance(R.string.net_error_title, 0, R.string.net_error_btn_msg);
        switch (msg.what) {
            // Posted by FindDataCallback once the type list is stored; it marks the service side
            // ready.
            case 65521:
                activity.serviceReady = true;
                activity.hideLoading();
                LogUtil.logVerbose("channel message recivev");

                break;
            // Carries the whole AppletSearchRes from FindDataCallback; a null obj skips applying
            // results.
            case 65522:
                CTWalletApplication.pageLoading = false;
                LogUtil.logVerbose((new StringBuilder("currentPage==")).append(activity.currentPage).toString());
                if (msg.obj != null) {
                    activity.applySearchResult(msg.obj);
                }
                activity.refreshing = false;
                // Page 1 is a fresh list, so the adapter is rebuilt instead of appended to.
                if (activity.currentPage == 1) {
                    if (activity.adapter != null) {
                        activity.adapter = null;
                    }
                    activity.adapter = new FindListAdapter(activity.baseActivity, activity.applets, activity.handler);
                    activity.appletListView.setAdapter(activity.adapter);
                } else {
                    // Load-more keeps the adapter and scrolls to the last item: 20 applets selects
                    // 19, and an empty list selects 0, never -1.
                    if (activity.loadingMore) {
                        activity.appletListView.stopLoadMore();
                        activity.appletListView.stopRefresh();
                        activity.loadingMore = false;
                        int selection = activity.applets.size();
                        if (selection < 1) {
                            selection = 0;
                        } else {
                            selection--;
                        }
                        activity.appletListView.setSelection(selection);
                    } else {
                        activity.adapter = null;
                        activity.adapter = new FindListAdapter(((WalletBaseActivity) activity.getApplicationContext()), activity.applets, activity.handler);
                        activity.appletListView.setAdapter(activity.adapter);
                    }
                    if (activity.adapter != null) {
                        activity.adapter.notifyDataSetChanged();
                    }
                }
                activity.listReady = true;
                // Further pages stay enabled only while items shown differ from totalCount; 45 of
                // 45 disables them.
                activity.appletListView.setPullLoadEnable(activity.totalCount != activity.applets.size());
                break;
            // No more results: only the spinner that is running is stopped and its flag cleared.
            case 65523:
                Toast.makeText(activity.getApplicationContext(), "\u6CA1\u6709\u66F4\u591A\u7ED3\u679C\u4E86", Toast.LENGTH_SHORT).show();
                if (activity.refreshing) {
                    activity.appletListView.stopRefresh();
                    activity.refreshing = false;
                }
                if (activity.loadingMore) {
                    activity.appletListView.stopLoadMore();
                    activity.loadingMore = false;
                }
                break;
            // Failure codes 1, 0 and 2 arrive through FindDataCallback.onFailure. Both ready flags
            // are set so updateListView still runs under the dialog.
            case 1:
                activity.listReady = true;
                activity.serviceReady = true;
                dialog.setHintResId(R.string.msg_error_201);
                dialog.setContentSize((int) activity.getResources().getDimension(R.dimen.dialog_onecheck_dialogDimens_width), (int) activity.getResources().getDimension(R.dimen.dialog_onecheck_dialogDimens_height));
                dialog.setOkListener(new Error201DismissListener(this, dialog));
                transaction = ((Activity) activity.getApplicationContext()).getFragmentManager();
                dialog.show(transaction, "error");
                break;
            case 0:
                activity.listReady = true;
                activity.serviceReady = true;
                dialog.setHintResId(R.string.msg_error_202);
                dialog.setContentSize((int) activity.getResources().getDimension(R.dimen.dialog_onecheck_dialogDimens_width), (int) activity.getResources().getDimension(R.dimen.dialog_onecheck_dialogDimens_height));
                dialog.setOkListener(new Error202DismissListener(this, dialog));
                transaction = ((Activity) activity.getApplicationContext()).getFragmentManager();
                dialog.show(transaction, "error");
                break;
            case 2:
                activity.listReady = true;
                activity.serviceReady = true;
                dialog.setHintResId(R.string.msg_error_301);
                dialog.setContentSize((int) activity.getResources().getDimension(R.dimen.dialog_onecheck_dialogDimens_width), (int) activity.getResources().getDimension(R.dimen.dialog_onecheck_dialogDimens_height));
                dialog.setOkListener(new Error301DismissListener(this, dialog));
                transaction = ((Activity) activity.getApplicationContext()).getFragmentManager();
                dialog.show(transaction, "error");
                break;
            // Ignored unless a download is flagged. The first message opens the progress dialog
            // and progress 100 closes it.
            case 10000001:
                LogUtil.logVerbose("handler-----10000001");
                if (CTWalletApplication.downloading) {
                    if (activity.downloadDialog == null) {
                        activity.downloadDialog = ProgressDialog.newInstance(R.string.se_opr_applet_action_type0);
                        transaction = ((Activity) activity.getApplicationContext()).getFragmentManager();
                        activity.downloadDialog.show(transaction, "downloadprogress");
                    }
                    // obj must be an Integer; any other type throws ClassCastException.
                    int progress = ((Integer) msg.obj).intValue();
                    activity.downloadDialog.setProgress(progress);
                    if (progress == 100) {
                        activity.downloadDialog.dismiss();
                        activity.downloadDialog = null;
                    }
                }
                break;
            // Download failed. The errorDialog null check keeps a repeated failure from stacking a
            // second dialog.
            case 10000002:
                LogUtil.logVerbose("handler-----10000002");
                if (activity.downloadDialog != null) {
                    activity.downloadDialog.dismiss();
                    activity.downloadDialog = null;
                }
                if ((CTWalletApplication.downloading) && activity.errorDialog == null) {
                    activity.errorDialog = OneButtonDialog.newInstance(R.string.union_error_title, R.string.union_error_hint, R.string.union_error_btn_msg);
                    transaction = ((Activity) activity.getApplicationContext()).getFragmentManager();
                    activity.errorDialog.show(transaction, "download");
                    activity.errorDialog.setOkListener(new DownloadDialogCancelListener(this));
                }
                break;
            // Download finished. With no default AID recorded, the new applet is made the default
            // before the store reloads.
            case 10000003:
                LogUtil.logVerbose("handler-----10000003");
                if (activity.downloadDialog != null) {
                    activity.downloadDialog.dismiss();
                    activity.downloadDialog = null;
                }
                LogUtil.logVerbose((new StringBuilder("=====1AID")).append(CTWalletApplication.defaultAppletAid).toString());
                if (!"".equals(CTWalletApplication.defaultAppletAid)) {
                    if ((CTWalletApplication.downloading)) {
                        LogUtil.logVerbose("handler-----true");
                        if (activity.errorDialog == null) {
                            activity.errorDialog = OneButtonDialog.newInstance(R.string.msg_notify_title, R.string.success, R.string.union_error_btn_msg);
                            transaction = ((Activity) activity.getApplicationContext()).getFragmentManager();
                            activity.errorDialog.show(transaction, "download");
                            activity.errorDialog.setOkListener(new DownloadDialogConfirmListener(this));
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
                    activity.setThisAppletPPse((String) msg.obj);
                    CTWalletApplication.readyToRefresh = true;
                    Intent intent = new Intent("chinatelecom.mwallet.toRefreshAppletStore");
                    intent.putExtra("ikey", 1);
                    activity.getApplicationContext().sendBroadcast(intent);
                }
                break;
            default:
                break;
        }
        // Both list spinners stop after every message, whatever its code.
        activity.appletListView.stopLoadMore();
        activity.appletListView.stopRefresh();
        LogUtil.logVerbose((new StringBuilder("channel message recivev status ")).append(activity.listReady).append("---").append(activity.serviceReady).toString());
        // Redraw needs both flags; the list result and the service signal may arrive in either
        // order.
        if (activity.listReady && activity.serviceReady) {
            activity.updateListView();
        }
    }
}
