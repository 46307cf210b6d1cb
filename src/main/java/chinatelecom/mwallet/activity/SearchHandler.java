/*
 * Applies SearchActivity's UI updates from messages sent by SearchResultCallback and
 * AppletDownloadCallback. Codes 0, 1 and 2 show an error dialog, 65298 shows or hides the result
 * list, and 10000001 to 10000003 drive the applet download progress, failure and success flow.
 * Download dialogs live in activity.searchDialogHelper and activity.pendingDialog and are reused
 * while non-null, and CTWalletApplication.isAppletDownloading decides whether download dialogs
 * appear. Loading is hidden after every message.
 */
package chinatelecom.mwallet.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import chinatelecom.mwallet.CTWalletApplication;
import chinatelecom.mwallet.R;
import chinatelecom.mwallet.applet.FindListAdapter;
import chinatelecom.mwallet.dialog.OneButtonDialog;
import chinatelecom.mwallet.dialog.ProgressDialog;
import chinatelecom.mwallet.util.LogUtil;

class SearchHandler extends Handler {
    final SearchActivity activity;

    SearchHandler(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (activity.getApplicationContext() != null) {
            // Error dialogs start with no hint; each error case sets its hint and hands this same
            // instance to its OK listener to dismiss.
            final OneButtonDialog dialog = OneButtonDialog.newInstance(R.string.net_error_title, 0, R.string.net_error_btn_msg);
            switch (msg.what) {
                case 2:
                    dialog.setHintResId(R.string.msg_error_301);
                    dialog.setOkListener(new SearchDismissError301Listener(this, dialog));
                    dialog.show(activity.getFragmentManager(), "error");
                    break;
                case 0:
                    dialog.setHintResId(R.string.msg_error_202);
                    dialog.setOkListener(new SearchDismissError202Listener(this, dialog));
                    dialog.show(activity.getFragmentManager(), "error");
                    break;
                case 1:
                    dialog.setHintResId(R.string.msg_error_201);
                    dialog.setOkListener(new SearchDismissError201Listener(this, dialog));
                    dialog.show(activity.getFragmentManager(), "error");
                    break;
                // search results ready
                case 65298:
                    // A null list and an empty list are treated alike: the list is hidden and
                    // hintView is shown.
                    if (activity.searchResults != null && activity.searchResults.size() > 0) {
                        activity.hintView.setVisibility(View.GONE);
                        activity.resultListView.setVisibility(View.VISIBLE);
                        // A new adapter is built for each result message and replaces the earlier
                        // one.
                        FindListAdapter adapter = new FindListAdapter(activity.activityRef, activity.searchResults, activity.searchHandler);
                        activity.resultListView.setAdapter(adapter);
                    } else {
                        activity.resultListView.setVisibility(View.GONE);
                        activity.hintView.setVisibility(View.VISIBLE);
                    }
                    break;
                // applet download progress
                case 10000001:
                    LogUtil.logVerbose("handler-----10000001");
                    // Progress is ignored unless CTWalletApplication.isAppletDownloading is set.
                    if (CTWalletApplication.isAppletDownloading) {
                        // The progress dialog is created on the first progress message and reused
                        // for later ones.
                        if (activity.searchDialogHelper == null) {
                            activity.searchDialogHelper = ProgressDialog.newInstance(R.string.se_opr_applet_action_type0);
                            activity.searchDialogHelper.show(activity.getFragmentManager(), "downloadprogress");
                        }
                        // msg.obj must be an Integer; AppletDownloadCallback boxes the plug-in's
                        // status into it.
                        int process = ((Integer) msg.obj).intValue();
                        activity.searchDialogHelper.setProgress(process);
                        // Example: statuses 30, 70 and 100 update one dialog, and 100 dismisses it
                        // and clears the field, so the next download opens a fresh one.
                        if (process == 100) {
                            activity.searchDialogHelper.dismiss();
                            activity.searchDialogHelper = null;
                        }
                    }
                    break;
                // applet download failed
                case 10000002:
                    LogUtil.logVerbose("handler-----10000002");
                    // The progress dialog is closed on failure whatever the value of
                    // isAppletDownloading.
                    if (activity.searchDialogHelper != null) {
                        activity.searchDialogHelper.dismiss();
                        activity.searchDialogHelper = null;
                    }
                    if (CTWalletApplication.isAppletDownloading) {
                        // A dialog already held in pendingDialog blocks a second one, and
                        // DownloadErrorDismissListener clears the field on OK. The error path
                        // leaves isAppletDownloading unchanged.
                        if (activity.pendingDialog == null) {
                            activity.pendingDialog = OneButtonDialog.newInstance(R.string.union_error_title, R.string.union_error_hint, R.string.union_error_btn_msg);
                            activity.pendingDialog.show(activity.getFragmentManager(), "download");
                            activity.pendingDialog.setOkListener(new DownloadErrorDismissListener(this));
                        }
                    }
                    break;
                // applet download succeeded
                case 10000003:
                    LogUtil.logVerbose("handler-----10000003");
                    if (activity.searchDialogHelper != null) {
                        activity.searchDialogHelper.dismiss();
                        activity.searchDialogHelper = null;
                    }
                    LogUtil.logVerbose("=====1AID" + CTWalletApplication.defaultAppletAid);
                    // When defaultAppletAid is the empty string, the downloaded AID from msg.obj
                    // goes to requestPpse, ppseRequested is set, and the store refresh is
                    // broadcast without any success dialog.
                    if ("".equals(CTWalletApplication.defaultAppletAid)) {
                        LogUtil.logVerbose("(CTWalletApplication.mDefaultAID)---handler");
                        LogUtil.logVerbose("handler-----setThisAppletPPse");
                        activity.requestPpse((String) msg.obj);
                        CTWalletApplication.ppseRequested = true;
                        Intent intent = new Intent("chinatelecom.mwallet.toRefreshAppletStore");
                        intent.putExtra("ikey", 1);
                        activity.sendBroadcast(intent);
                    } else if (CTWalletApplication.isAppletDownloading) {
                        LogUtil.logVerbose("handler-----true");
                        if (activity.pendingDialog == null) {
                            activity.pendingDialog = OneButtonDialog.newInstance(R.string.msg_notify_title, R.string.success, R.string.union_error_btn_msg);
                            activity.pendingDialog.show(activity.getFragmentManager(), "download");
                            activity.pendingDialog.setOkListener(new UnionSuccessDismissListener(this));
                        }
                    } else {
                        // Otherwise the refresh broadcast is sent at once; SearchRefreshReceiver
                        // reacts to it by repeating the current search.
                        LogUtil.logVerbose("handler-----false");
                        Intent intent = new Intent("chinatelecom.mwallet.toRefreshAppletStore");
                        intent.putExtra("ikey", 1);
                        activity.sendBroadcast(intent);
                    }
                    break;
                default:
                    break;
            }
            // Runs for every message code, including progress updates.
            activity.hideLoading();
        }
    }
}
