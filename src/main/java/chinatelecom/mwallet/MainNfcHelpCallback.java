package chinatelecom.mwallet;

import android.content.Intent;

import chinatelecom.mwallet.activity.HelpActivity;
import chinatelecom.mwallet.activity.NfcCallback;
import chinatelecom.mwallet.config.AppConstants;

import com.baidu.mobstat.StatService;

/**
 * Continue, from MainActivity's NFC dialog, records a stat event and opens HelpActivity with the
 * help-mode flag false, for a result under AppConstants.errorCodeBase.
 */
class MainNfcHelpCallback implements NfcCallback {
    final MainActivity activity;

    MainNfcHelpCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onContinue() {
        StatService.onEvent(this.activity, "not_nfc_help_click",
                "pass", 1);
        Intent intent = new Intent();
        intent.setClass(this.activity, HelpActivity.class);
        intent.putExtra(AppConstants.helpModeKey, false);
        this.activity.startActivityForResult(intent,
                AppConstants.errorCodeBase);
    }
}
