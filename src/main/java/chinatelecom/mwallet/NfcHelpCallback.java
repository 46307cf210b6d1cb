package chinatelecom.mwallet;

import android.content.Intent;

import chinatelecom.mwallet.activity.HelpActivity;
import chinatelecom.mwallet.activity.NfcCallback;
import chinatelecom.mwallet.config.AppConstants;

import com.baidu.mobstat.StatService;

/**
 * Continue, from the add-card NFC dialog, records a stat event and opens HelpActivity with the
 * help-mode flag false. The result is expected under AppConstants.errorCodeBase. Cancel does nothing.
 */
class NfcHelpCallback implements NfcCallback {
    final AddCardClickListener parent;

    NfcHelpCallback(AddCardClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onContinue() {
        StatService.onEvent(this.parent.adapter.activity, "not_nfc_help_click",
                "pass", 1);
        Intent intent = new Intent();
        intent.setClass(this.parent.adapter.activity, HelpActivity.class);
        intent.putExtra(AppConstants.helpModeKey, false);
        this.parent.adapter.activity.startActivityForResult(intent,
                AppConstants.errorCodeBase);
    }
}
