/*
 * NFC-dialog callback for ShopNfcClickListener. Cancel does nothing. Continue logs a StatService
 * event and starts the help screen for a result from the host activity, using
 * ShopActivity.REQUEST_CODE.
 */
package chinatelecom.mwallet.activity;

import android.content.Intent;

import com.baidu.mobstat.StatService;

import chinatelecom.mwallet.config.AppConstants;

class NfcHelpCallback2 implements NfcCallback {
    final ShopNfcClickListener parent;

    NfcHelpCallback2(ShopNfcClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onContinue() {
        StatService.onEvent(parent.activity.hostActivity, "not_nfc_help_click", "pass", 1);
        final Intent intent = new Intent();
        intent.setClass(parent.activity.hostActivity, HelpActivity.class);
        intent.putExtra(AppConstants.helpModeKey, false);
        // The result is delivered to hostActivity, since that is the object that starts the help
        // screen here.
        parent.activity.hostActivity.startActivityForResult(intent, ShopActivity.REQUEST_CODE);
    }
}
