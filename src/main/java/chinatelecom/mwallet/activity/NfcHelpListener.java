/*
 * Handles the NFC help prompt raised by FindActivity itself. Continuing records a statistics event
 * and starts HelpActivity for a result under FindActivity.requestCode. Cancelling does nothing.
 */
package chinatelecom.mwallet.activity;

import android.content.Intent;

import com.baidu.mobstat.StatService;

import chinatelecom.mwallet.config.AppConstants;

class NfcHelpListener
    implements NfcCallback {
    final FindActivity activity;

    NfcHelpListener(FindActivity findActivity) {
        activity = findActivity;
    }


    @Override
    public void onContinue() {
        StatService.onEvent(activity.activity, "not_nfc_help_click", "pass", 1);
        Intent intent = new Intent();
        intent.setClass(activity.activity, HelpActivity.class);
        intent.putExtra(AppConstants.helpModeKey, false);
        // Started from activity.activity, so the result comes back to that activity's
        // onActivityResult.
        activity.activity.startActivityForResult(intent, FindActivity.requestCode);
    }


	@Override
	public void onCancel() {
	}
}
