/*
 * Handles the NFC help prompt on the find screen: continuing logs a Baidu statistics event and
 * opens HelpActivity for a result, and cancelling does nothing.
 */
package chinatelecom.mwallet.fragment;

import android.content.Intent;

import chinatelecom.mwallet.activity.HelpActivity;
import chinatelecom.mwallet.activity.NfcCallback;
import chinatelecom.mwallet.config.AppConstants;

import com.baidu.mobstat.StatService;

class NfcHelpCallback3 implements NfcCallback {
    final FindFragment fragment;

    NfcHelpCallback3(FindFragment findFragment) {
        this.fragment = findFragment;
    }

    @Override
    public void onContinue() {
        StatService.onEvent(this.fragment.activity, "not_nfc_help_click", "pass", 1);
        Intent intent = new Intent();
        intent.setClass(this.fragment.activity, HelpActivity.class);
        intent.putExtra(AppConstants.helpModeKey, false);
        // The host activity starts HelpActivity, so the result comes back to that activity under
        // FindFragment.requestCode, not to the fragment.
        this.fragment.activity.startActivityForResult(intent, FindFragment.requestCode);
    }

    @Override
    public void onCancel() {
    }
}
