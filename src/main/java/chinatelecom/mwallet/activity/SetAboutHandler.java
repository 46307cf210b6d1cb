/*
 * Handler side of the About screen's update check: SetAboutParseListener posts either an error
 * code or 4081 with the update notes. Codes 0, 1 and 2 show a one-button error dialog whose OK
 * button finishes SetAboutActivity. Code 4081 compares the installed version with the one stored
 * in the activity's appInfo and either offers the update or shows the activity's one-check dialog.
 */
package chinatelecom.mwallet.activity;

import android.os.Handler;
import android.os.Message;

import chinatelecom.mwallet.R;
import chinatelecom.mwallet.dialog.ConfirmDialog;
import chinatelecom.mwallet.dialog.OneButtonDialog;
import chinatelecom.mwallet.util.AppUtils;

class SetAboutHandler extends Handler {
    /**
     * Same value as SetAboutParseListener's constant of this name; the two must match for update
     * results to reach the 4081 case.
     */
    public static final int MSG_PARSE_CLIENTUPDATE_RES = 4081;
    final SetAboutActivity activity;

    SetAboutHandler(SetAboutActivity setAboutActivity) {
        this.activity = setAboutActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        // One dialog is built for every message, but only the 0, 1 and 2 cases fill in its hint
        // and show it; for other codes it is never shown.
        OneButtonDialog dialog = OneButtonDialog.newInstance(R.string.net_error_title, 0, R.string.net_error_btn_msg);
        switch (msg.what) {
            case 0:
                dialog.setHintResId(R.string.msg_error_202);
                dialog.setContentSize((int) this.activity.getResources().getDimension(R.dimen.dialog_onecheck_dialogDimens_width), (int) this.activity.getResources().getDimension(R.dimen.dialog_onecheck_dialogDimens_height));
                dialog.setOkListener(new ServerErrorDialogListener(this, dialog));
                dialog.show(this.activity.getFragmentManager(), "error");
                break;
            case 1:
                dialog.setHintResId(R.string.msg_error_201);
                dialog.setContentSize((int) this.activity.getResources().getDimension(R.dimen.dialog_onecheck_dialogDimens_width), (int) this.activity.getResources().getDimension(R.dimen.dialog_onecheck_dialogDimens_height));
                dialog.setOkListener(new ConnErrorDialogListener(this, dialog));
                dialog.show(this.activity.getFragmentManager(), "error");
                break;
            case 2:
                dialog.setHintResId(R.string.msg_error_301);
                dialog.setContentSize((int) this.activity.getResources().getDimension(R.dimen.dialog_onecheck_dialogDimens_width), (int) this.activity.getResources().getDimension(R.dimen.dialog_onecheck_dialogDimens_height));
                dialog.setOkListener(new TimeoutDialogListener(this, dialog));
                dialog.show(this.activity.getFragmentManager(), "error");
                break;
            case MSG_PARSE_CLIENTUPDATE_RES /*4081*/:
                this.activity.hideLoading();
                // appInfo must already be set by the parse listener; its apdu slot holds the
                // server's version string, which AppUtils.isVersionNewer weighs against the
                // installed version.
                if (AppUtils.isVersionNewer(AppUtils.getAppVersion(this.activity), this.activity.appInfo.getApdu())) {
                    // msg.obj carries the update notes used as the dialog message; the later and
                    // confirm buttons record the user's choice through the listeners set below.
                    ConfirmDialog confirm = ConfirmDialog.newInstanceWithMessage(R.string.new_version_app, (String) msg.obj);
                    confirm.setContentSize((int) this.activity.getResources().getDimension(R.dimen.big_dialog_width), (int) this.activity.getResources().getDimension(R.dimen.big_dialog_height));
                    confirm.setHintTopMargin((int) this.activity.getResources().getDimension(R.dimen.dialog_hint_msg_marginTop));
                    confirm.setCancelListener(new UpdateLaterClickListener(this, confirm));
                    confirm.setOkListener(new UpdateConfirmClickListener(this, confirm));
                    confirm.show(this.activity.getFragmentManager(), "update");
                    break;
                }
                // No newer version: the one-check dialog is shown and the method returns, skipping
                // the final hideLoading, which already ran at the start of this case.
                this.activity.showOneCheckDialog();
                return;
        }
        this.activity.hideLoading();
    }
}
