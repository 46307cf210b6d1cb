/*
 * Confirm button of the update offer: it posts the confirm choice to StatUpdateAgent with the
 * activity's postChoiceListener, closes the dialog, then lets SetAboutActivity install or download
 * the new package.
 */
package chinatelecom.mwallet.activity;

import android.view.View;

import com.baidu.kirin.KirinConfig;
import com.baidu.kirin.StatUpdateAgent;

import chinatelecom.mwallet.dialog.ConfirmDialog;

class UpdateConfirmClickListener implements View.OnClickListener {
    private final ConfirmDialog confirm;
    final SetAboutHandler handler;

    UpdateConfirmClickListener(SetAboutHandler setAboutHandler, ConfirmDialog confirmDialog) {
        this.handler = setAboutHandler;
        this.confirm = confirmDialog;
    }

    @Override
    public void onClick(View v) {
        StatUpdateAgent.postUserChoice(this.handler.activity, KirinConfig.CONFIRM_UPDATE, this.handler.activity.postChoiceListener);
        this.confirm.dismiss();
        this.handler.activity.installOrDownloadApk();
    }
}
