/*
 * Answers the NFC help prompt raised from an applet tap. Continuing logs a statistics event and
 * opens HelpActivity for a result. Cancelling does nothing.
 */
package chinatelecom.mwallet.activity;

import android.content.Intent;

import com.baidu.mobstat.StatService;

import chinatelecom.mwallet.config.AppConstants;

class AppletNfcHelpListener
    implements NfcCallback {
	
    final AppletItemClickListener itemClickListener;

    AppletNfcHelpListener(AppletItemClickListener listener) {
        itemClickListener = listener;
    }



    @Override
    public void onContinue() {
        // Same flow as NfcHelpListener, but the result arrives under AppConstants.errorCodeBase
        // instead of FindActivity.requestCode.
        StatService.onEvent(itemClickListener.activity, "not_nfc_help_click", "pass", 1);
        Intent intent = new Intent();
        intent.setClass(itemClickListener.activity, HelpActivity.class);
        intent.putExtra(AppConstants.helpModeKey, false);
        itemClickListener.activity.startActivityForResult(intent, AppConstants.errorCodeBase);
    }

	/**
	 * Cancelling leaves the tap unhandled: the applet is neither downloaded nor opened.
	 */
	@Override
	public void onCancel() {
	}
	
}
