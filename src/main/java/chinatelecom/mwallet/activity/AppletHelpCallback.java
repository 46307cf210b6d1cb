/*
 * NFC-dialog callback for the shop's applet list. Cancel does nothing. Continue logs a StatService
 * event and opens the help screen for a result, reaching ShopActivity through the parent click
 * listener.
 */
package chinatelecom.mwallet.activity;

import android.content.Intent;

import com.baidu.mobstat.StatService;

import chinatelecom.mwallet.config.AppConstants;

class AppletHelpCallback implements NfcCallback {
    final AppletItemClickListener2 parent;

    AppletHelpCallback(AppletItemClickListener2 parent) {
        this.parent = parent;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onContinue() {
        StatService.onEvent(parent.activity.getApplicationContext(), "not_nfc_help_click", "pass", 1);
        final Intent intent = new Intent();
        intent.setClass(parent.activity.getApplicationContext(), HelpActivity.class);
        intent.putExtra(AppConstants.helpModeKey, false);
        // errorCodeBase is also used as the request code, so the activity's result handling must
        // match on that value.
        parent.activity.startActivityForResult(intent, AppConstants.errorCodeBase);
    }
}
