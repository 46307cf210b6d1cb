/*
 * Later button of the update offer: it posts the later choice to StatUpdateAgent with the
 * activity's postChoiceListener and closes the dialog, leaving SetAboutActivity open without
 * starting any download.
 */
package chinatelecom.mwallet.activity;

import android.view.View;

import com.baidu.kirin.KirinConfig;
import com.baidu.kirin.StatUpdateAgent;

import chinatelecom.mwallet.dialog.ConfirmDialog;

class UpdateLaterClickListener implements View.OnClickListener {
    private final ConfirmDialog confirm;
    final SetAboutHandler handler;

    UpdateLaterClickListener(SetAboutHandler setAboutHandler, ConfirmDialog confirmDialog) {
        this.handler = setAboutHandler;
        this.confirm = confirmDialog;
    }

    @Override
    public void onClick(View v) {
        StatUpdateAgent.postUserChoice(this.handler.activity, KirinConfig.LATER_UPDATE, this.handler.activity.postChoiceListener);
        this.confirm.dismiss();
    }
}
