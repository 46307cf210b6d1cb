/*
 * Answers the NFC prompt shown from a search item click: cancel does nothing, while continue
 * records a statistics event and opens HelpActivity with helpModeKey false.
 */
package chinatelecom.mwallet.activity;

import android.content.Intent;

import chinatelecom.mwallet.config.AppConstants;

import com.baidu.mobstat.StatService;

class NfcHelpCallback implements NfcCallback {
    final SearchItemClickListener parent;

    NfcHelpCallback(SearchItemClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onContinue() {
        StatService.onEvent(parent.activity.getApplicationContext(), "not_nfc_help_click", "pass", 1);
        Intent intent = new Intent();
        intent.setClass(parent.activity.getApplicationContext(), HelpActivity.class);
        intent.putExtra(AppConstants.helpModeKey, false);
        // The result comes back to the activity under request code AppConstants.errorCodeBase.
        parent.activity.startActivityForResult(intent, AppConstants.errorCodeBase);
    }
}
