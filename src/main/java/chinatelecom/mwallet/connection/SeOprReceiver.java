/*
 * Turns status bundles from the SE operation service into UI for one applet operation. It names
 * the operation from its type, keeps the shared SeOprExecutor's progress dialog in step, and ends
 * with a success or failure dialog or toast. Types 1111 to 4444 take the short path through
 * showResult. Other types go through the status switch, where statuses 0 and 3 finish the
 * operation, 1 and 2 show progress, and 4 to 7 are forwarded to the session's WalletNotify. It
 * shares CTWalletApplication's static flags with StatusUpdateThread, which it starts late in a
 * download and stops by clearing statusUpdating.
 */
package chinatelecom.mwallet.connection;

import android.os.Bundle;
import android.os.RemoteException;
import android.widget.Toast;

import chinatelecom.mwallet.CTWalletApplication;
import chinatelecom.mwallet.R;
import chinatelecom.mwallet.apdu.AppletInfo;
import chinatelecom.mwallet.appservice.SeOprManager;
import chinatelecom.mwallet.appservice.WalletNotify;
import chinatelecom.mwallet.dialog.OneButtonDialog;
import chinatelecom.mwallet.network.CTWalletQueryManager;
import chinatelecom.mwallet.util.LogUtil;

/**
 * Each receiver serves one applet, info, and reports the final outcome through callback via the
 * dialog listeners it creates.
 */
class SeOprReceiver implements chinatelecom.mwallet.appservice.OprCallback {
    final SeOprExecutor host;
    private final OprCallback callback;
    private final AppletInfo info;

    SeOprReceiver(SeOprExecutor host, AppletInfo info, OprCallback callback) {
        this.host = host;
        this.info = info;
        this.callback = callback;
    }

    /**
     * Ends a result-only operation. The progress dialog is dismissed and cleared first, so a later
     * operation creates a fresh one. Success sets the refresh flags and shows a confirmation
     * dialog whose OK and back both report success. Failure only shows a toast of oprName followed
     * by the text for failed.
     */
    private void showResult(OprCallback callback, boolean result, String oprName) {
        if(host.progressDialog != null) {
            host.progressDialog.dismissAllowingStateLoss();
            host.progressDialog = null;
        }

        if(result) {
            CTWalletApplication.needRefreshCards = true;
            CTWalletApplication.needRefreshApplets = true;
            CTWalletApplication.needRefreshWallet = true;
            OneButtonDialog dialog = OneButtonDialog.newInstance(R.string.msg_notify_title, 0, R.string.besure);
            dialog.setTitleText(oprName);
            dialog.setHintText(oprName + host.activity.getResources().getString(R.string.success));
            dialog.setBackListener(new DialogSuccessListener(this, dialog, callback));
            dialog.setOkListener(new DialogSuccessClickListener(this, dialog, callback));
            dialog.show(host.activity.getFragmentManager(), "cardopr");
        } else {
            Toast.makeText(host.activity, oprName + "失败", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onResult(int code, Bundle bundle) {
        // Missing ints default to -1, which matches no case in the status switch, and missing
        // booleans read as false.
        int oprStatus = bundle.getInt("Se_Opr_Status", -1);
        int iProgress = bundle.getInt("Progress", -1);
        String oprType = bundle.getString("Se_Opr_Type");
        String isNeedDomain = this.info.getIsNeedDomain();
        boolean result = bundle.getBoolean("oprResultkey");
        boolean needTip = bundle.getBoolean("Se_Opr_AC");
        // With the Se_Opr_AC flag set, type "02" is handled as "04". For example, "02" with
        // needTip true gives progressHint 4 and a delete name, and showProgress receives "04".
        if(needTip && "02".equals(oprType)) {
            oprType = "04";
        }

        // The session's notifier is fetched up front. Only statuses 4 to 7 use it, and each of
        // them checks it for null.
        WalletNotify listener = SeOprManager.getInstance().getSession(this.info.getAppletAID()).getCallback();
        String oprName = "";
        int progressHint = -1;
        if(oprType != null && oprType.length() > 0) {
            // Integer.valueOf drops leading zeros, so "04" gives 4. Non-numeric text throws
            // NumberFormatException, and a null or empty type leaves -1, which falls to default.
            progressHint = Integer.valueOf(oprType);
        }

        switch(progressHint) {
            case 1:
                // The name depends on isNeedDomain being exactly "1" and on needTip. Any other
                // value, including null, picks the third string.
                if("1".equals(isNeedDomain) && !needTip) {
                    oprName = host.activity.getResources().getString(R.string.se_opr_applet_down0);
                } else if("1".equals(isNeedDomain) && needTip) {
                    oprName = host.activity.getResources().getString(R.string.se_opr_applet_down1);
                } else {
                    oprName = host.activity.getResources().getString(R.string.se_opr_applet_down2);
                }
                break;
            case 2:
                oprName = host.activity.getResources().getString(R.string.se_opr_applet_action_type1);
                break;
            case 3:
                oprName = host.activity.getResources().getString(R.string.se_opr_applet_action_type2);
                break;
            case 4:
                if("1".equals(isNeedDomain) && !needTip) {
                    oprName = host.activity.getResources().getString(R.string.se_opr_applet_del0);
                } else if("1".equals(isNeedDomain) && needTip) {
                    oprName = host.activity.getResources().getString(R.string.se_opr_applet_del1);
                } else {
                    oprName = host.activity.getResources().getString(R.string.se_opr_applet_del2);
                }
                break;
            case 5:
                oprName = host.activity.getResources().getString(R.string.se_opr_applet_action_type3);
                break;
            // These operation types only report a final result.
            case 1111:
                LogUtil.logVerbose("insertOprQueue()-SeOprReceiver-onMessageReceive()-case 1111");
                oprName = host.activity.getResources().getString(R.string.se_opr_applet_action_type0);
                showResult(this.callback, result, oprName);
                return;
            case 2222:
                LogUtil.logVerbose("insertOprQueue()-SeOprReceiver-onMessageReceive()-case 2222");
                oprName = host.activity.getResources().getString(R.string.se_opr_applet_action_type1);
                showResult(this.callback, result, oprName);
                return;
            case 3333:
                LogUtil.logVerbose("insertOprQueue()-SeOprReceiver-onMessageReceive()-case 3333");
                oprName = host.activity.getResources().getString(R.string.se_opr_applet_action_type2);
                showResult(this.callback, result, oprName);
                return;
            case 4444:
                LogUtil.logVerbose("insertOprQueue()-SeOprReceiver-onMessageReceive()-case 4444");
                oprName = host.activity.getResources().getString(R.string.se_opr_applet_action_type5);
                showResult(this.callback, result, oprName);
                return;
            default:
                break;
        }

        // For applets not marked "1", a progress dialog is opened before the status is handled
        // unless one already exists. Marked applets get one only from status 1.
        if(!"1".equals(isNeedDomain) && host.progressDialog == null) {
            host.progressDialog = host.showProgress(oprType);
        }

        switch(oprStatus) {
            // Status 0 is completion. Clearing statusUpdating ends StatusUpdateThread's loop, and
            // every refresh flag is set so screens reload.
            case 0:
                CTWalletApplication.statusUpdating = false;
                CTWalletApplication.statusUpdateAllowed = true;
                CTWalletApplication.needRefreshCards = true;
                CTWalletApplication.needRefreshApplets = true;
                CTWalletApplication.needRefreshWallet = true;
                CTWalletApplication.needRefreshDetail = true;
                if(progressHint == 1) {
                    // Only AIDs with this prefix, excluding the exact full value, finish a
                    // download by asking the server for the applet's state. No dialog is shown
                    // here and the progress dialog stays open, while DownloadCallback posts the
                    // outcome to the executor's handler.
                    if(this.info.getAppletAID().startsWith("D156000040100063590050210000") && !this.info.getAppletAID().equals("D1560000401000635900502100000000")) {
                        CTWalletQueryManager.getInstance(this.host.activity).requestAppletState(new DownloadCallback(this, callback), this.info.getAppletAID(), this.info.getAppletVersion());
                    } else {
                        if(host.progressDialog != null) {
                            host.progressDialog.dismissAllowingStateLoss();
                            host.progressDialog = null;
                        }

                        // This download confirmation sets only an OK listener, unlike the dialog
                        // below, which also sets a back listener.
                        OneButtonDialog dialog = OneButtonDialog.newInstance(0, 0, R.string.besure);
                        dialog.setTitleText(oprName);
                        dialog.setHintText(oprName + this.host.activity.getResources().getString(R.string.success));
                        dialog.setOkListener(new DialogDismissClickListener(this, dialog, callback));
                        dialog.show(this.host.activity.getFragmentManager(), "scuccess");
                    }
                } else {

                    if(host.progressDialog != null) {
                        host.progressDialog.dismissAllowingStateLoss();
                        host.progressDialog = null;
                    }

                    OneButtonDialog dialog = OneButtonDialog.newInstance(0, 0, R.string.besure);
                    dialog.setTitleText(oprName);
                    dialog.setHintText(oprName + host.activity.getResources().getString(R.string.success));
                    dialog.setBackListener(new DialogConfirmListener(this, dialog, callback));
                    dialog.setOkListener(new DialogConfirmClickListener(this, dialog, callback));
                    dialog.show(host.activity.getFragmentManager(), "scuccess");
                }
                break;
            // Status 1 marks the start. A progress dialog is opened if missing, whatever
            // isNeedDomain is, and the thread guard is re-armed.
            case 1:
                CTWalletApplication.statusUpdateAllowed = true;
                if(host.progressDialog == null) {
                    host.progressDialog = host.showProgress(oprType);
                }
                break;
            case 2:
                if(host.progressDialog != null) {
                    // Late in a download, progress is driven by the status update thread.
                    if(iProgress >= 81 && (progressHint == 1 || progressHint == 4)) {
                        // For deletes past 80, the bar simply stops moving. For downloads, only
                        // the first update at or above 81 while statusUpdateAllowed is true starts
                        // the thread. For example, progress 85 resets progressIndex, clears the
                        // flag and starts the thread, and a later 90 finds the flag false and does
                        // nothing.
                        if(progressHint != 4 && CTWalletApplication.statusUpdateAllowed) {
                            host.progressIndex = 0;
                            CTWalletApplication.statusUpdateAllowed = false;
                            CTWalletApplication.statusUpdating = true;
                            (new StatusUpdateThread(this)).start();
                        }
                    } else {
                        // Below 81, or for other types, the service's value is shown directly.
                        // With no progress dialog, the update is dropped.
                        host.progressDialog.setProgress(iProgress);
                    }
                }
                break;
            case 3:
                // Status 3 is failure. The thread is stopped and the guard re-armed, but only the
                // applet list is marked for refresh.
                CTWalletApplication.statusUpdating = false;
                CTWalletApplication.statusUpdateAllowed = true;
                CTWalletApplication.needRefreshApplets = true;
                if(host.progressDialog != null) {
                    host.progressDialog.dismissAllowingStateLoss();
                    host.progressDialog = null;
                }

                OneButtonDialog hint = OneButtonDialog.newInstance(0, 0, R.string.besure);
                hint.setTitleText(oprName);
                String errorHint = this.host.activity.getResources().getString(R.string.msg_error_305);
                // The message text defaults to msg_error_305, with msg_error_304 for type 1 and
                // msg_error_306 for type 4. The dialog's OK and back both report failure and may
                // close a CardDetailActivity.
                if(progressHint == 1) {
                    errorHint = this.host.activity.getResources().getString(R.string.msg_error_304);
                } else if(progressHint == 4) {
                    errorHint = this.host.activity.getResources().getString(R.string.msg_error_306);
                }

                hint.setHintText(oprName + errorHint);
                hint.setBackListener(new DialogFailListener(this, hint, this.callback));
                hint.setOkListener(new DialogFailClickListener(this, hint, this.callback));
                hint.show(this.host.activity.getFragmentManager(), "errordialog");
                break;
            // Statuses 4 to 7 only notify the remote WalletNotify, and a RemoteException is
            // printed and otherwise ignored. Status 4 reports 0, and status 5 reports the progress
            // value.
            case 4:
                if(listener != null) {
                    try {
                        listener.onOperationStatus(0);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 5:
                if(listener != null) {
                    try {
                        listener.onOperationStatus(iProgress);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                break;
            // Status 6 sends message code 0 with the success text, and status 7 sends code 1 with
            // the fail text. Any other status, including -1, does nothing.
            case 6:
                if(listener != null) {
                    try {
                        listener.onOperationMessage(0, oprName + this.host.activity.getResources().getString(R.string.success));
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 7:
                if(listener != null) {
                    try {
                        listener.onOperationMessage(1, oprName + this.host.activity.getResources().getString(R.string.fail));
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
        }

    }
}
