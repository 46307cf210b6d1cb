/*
 * Dispatches numbered messages for the main activity. Codes 0, 1 and 2 show one-button network
 * error dialogs for errors 202, 201 and 301, each stored in alertDialog. Code 10000003 sets a
 * default AID or reports through a dialog or broadcast. Code 10000002 may show an error dialog.
 * Both guard pendingDialog so that only one such dialog is open at a time. Code 121212 shows the
 * deleted-default-card message, and codes 5 and 100 call the activity's network sync and payment
 * mode setup. Loading is dismissed after every message.
 */
package chinatelecom.mwallet;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import chinatelecom.mwallet.dialog.OneButtonDialog;
import chinatelecom.mwallet.util.LogUtil;

class MainActivityHandler extends Handler {

    final MainActivity activity;

    MainActivityHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {
            // Each error dialog replaces alertDialog. Its listener dismisses whatever that field
            // holds when clicked.
            case 2:
                activity.alertDialog = OneButtonDialog.newInstance(R.string.one_title,
                                                                   R.string.msg_error_301, R.string.net_error_btn_msg);
                activity.alertDialog.setContentSize((int) activity.getResources().getDimension(R.dimen.dialog_onecheck_dialogDimens_width),
                                                    (int) activity.getResources().getDimension(R.dimen.dialog_onecheck_dialogDimens_height));
                activity.alertDialog.setOkListener(new Error301DismissListener(this));
                activity.alertDialog.show(activity.getFragmentManager(), "MainActivity");
                break;
            case 0:
                activity.alertDialog = OneButtonDialog.newInstance(R.string.one_title,
                                                                   R.string.msg_error_202, R.string.net_error_btn_msg);
                activity.alertDialog.setContentSize((int) activity.getResources().getDimension(R.dimen.dialog_onecheck_dialogDimens_width),
                                                    (int) activity.getResources().getDimension(R.dimen.dialog_onecheck_dialogDimens_height));
                activity.alertDialog.setOkListener(new Error202DismissListener(this));
                activity.alertDialog.show(activity.getFragmentManager(), "MainActivity");
                break;
            case 1:
                activity.alertDialog = OneButtonDialog.newInstance(R.string.one_title,
                                                                   R.string.msg_error_201, R.string.net_error_btn_msg);
                activity.alertDialog.setContentSize((int) activity.getResources().getDimension(R.dimen.dialog_onecheck_dialogDimens_width),
                                                    (int) activity.getResources().getDimension(R.dimen.dialog_onecheck_dialogDimens_height));
                activity.alertDialog.setOkListener(new Error201DismissListener(this));
                activity.alertDialog.show(activity.getFragmentManager(), "MainActivity");
                break;
            // With no default applet AID recorded, the AID in msg.obj becomes the default and the
            // applet store is told to refresh. Otherwise isAppletDownloading decides between a result dialog
            // and a plain refresh.
            case 10000003:

                LogUtil.logVerbose("handler-----10000003");
                LogUtil.logVerbose("=====1AID" + CTWalletApplication.defaultAppletAid);

                if ("".equals(CTWalletApplication.defaultAppletAid)) {
                    LogUtil.logVerbose("(CTWalletApplication.mDefaultAID)---handler");
                    // msg.obj must be a String AID here; any other non-null type throws
                    // ClassCastException.
                    String aid = (String) msg.obj;
                    LogUtil.logVerbose("handler-----setThisAppletPPse");
                    activity.selectPpseAid(aid);
                    CTWalletApplication.needRefresh = true;
                    Intent intent = new Intent("chinatelecom.mwallet.toRefreshAppletStore");
                    // The same action with "ikey" 1 is also sent by the else branch below and by
                    // UnionSuccessDismissListener, so receivers cannot tell which path sent it.
                    intent.putExtra("ikey", 1);
                    activity.sendBroadcast(intent);
                } else {
                    if (CTWalletApplication.isAppletDownloading) {
                        LogUtil.logVerbose("handler-----true");

                        // The null check keeps repeated messages from stacking dialogs. Only the
                        // two union dismiss listeners reset pendingDialog to null.
                        if (activity.pendingDialog == null) {
                            activity.pendingDialog = OneButtonDialog.newInstance(R.string.msg_notify_title,
                                                     R.string.success, R.string.union_error_btn_msg);

                            activity.pendingDialog.show(activity.getFragmentManager(), "download");
                            activity.pendingDialog.setOkListener(new UnionSuccessDismissListener(this));
                        }

                    } else {
                        LogUtil.logVerbose("handler-----false");
                        Intent intent = new Intent("chinatelecom.mwallet.toRefreshAppletStore");
                        intent.putExtra("ikey", 1);
                        activity.sendBroadcast(intent);
                    }
                }
                break;
            case 10000002:

                LogUtil.logVerbose("handler-----10000002");
                // With isAppletDownloading off, this message only dismisses loading.
                if (CTWalletApplication.isAppletDownloading) {
                    // An open pendingDialog, whether success or error, suppresses this one too.
                    if (activity.pendingDialog == null) {
                        activity.pendingDialog = OneButtonDialog.newInstance(R.string.union_error_title,
                                                 R.string.union_error_hint, R.string.union_error_btn_msg);
                        activity.pendingDialog.show(activity.getFragmentManager(), "download");
                        // The error listener leaves isAppletDownloading set, so a later 10000003
                        // message can still open a dialog. The success listener resets it.
                        activity.pendingDialog.setOkListener(new UnionErrorDismissListener(this));
                    }
                }
                break;

            case 121212:
                //删除默认银行卡
                activity.showMessage(activity.getResources().getString(R.string.toast_myapplet_detail_del_default_bank));
                break;
            case 5:
                // Messages 5 and 100 only delegate to the activity, which does the work.
                activity.ensureNetworkThenSync();
                break;
            case 100:
                activity.setupPaymentMode();
                break;
            default:
                break;
        }

        // Runs after every case, including unknown codes, so any message ends a visible loading
        // indicator.
        activity.dismissLoading();
    }


}
