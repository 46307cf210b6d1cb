/*
 * Callback for the NFC help prompt: cancel does nothing, while continue records a
 * "not_nfc_help_click" statistics event and opens HelpActivity with the help mode flag set to
 * false, using AppConstants.errorCodeBase as the request code.
 */
package chinatelecom.mwallet.applet;

import android.content.Intent;

import chinatelecom.mwallet.activity.HelpActivity;
import chinatelecom.mwallet.activity.NfcCallback;
import chinatelecom.mwallet.config.AppConstants;

import com.baidu.mobstat.StatService;

class NfcHelpCallback implements NfcCallback {
	final AppletClickListener2 parent;

	NfcHelpCallback(final AppletClickListener2 parent) {
		this.parent = parent;
	}

	@Override
	public void onCancel() {
	}

	@Override
	public void onContinue() {
		StatService.onEvent(parent.adapter.activity, "not_nfc_help_click", "pass", 1);
		Intent intent = new Intent();
		intent.setClass(parent.adapter.activity, HelpActivity.class);
		intent.putExtra(AppConstants.helpModeKey, false);
		parent.adapter.activity.startActivityForResult(intent, AppConstants.errorCodeBase);
	}
}
