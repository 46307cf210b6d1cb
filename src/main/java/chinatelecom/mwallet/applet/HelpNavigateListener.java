/*
 * Callback for the NFC dialog opened by AppletClickListener. Continuing logs a statistics event
 * and opens HelpActivity for a result, using AppletAdapter.helpRequestCode and the help mode extra
 * set to false; cancelling does nothing.
 */
package chinatelecom.mwallet.applet;

import android.content.Intent;

import chinatelecom.mwallet.activity.HelpActivity;
import chinatelecom.mwallet.activity.NfcCallback;
import chinatelecom.mwallet.config.AppConstants;

import com.baidu.mobstat.StatService;

class HelpNavigateListener implements NfcCallback {
	final AppletClickListener parent;
	HelpNavigateListener(AppletClickListener parent){
		this.parent = parent;
	}
	@Override
	public void onContinue()
	{	
		StatService.onEvent(parent.adapter.activity, "not_nfc_help_click", "pass", 1);
		Intent intent = new Intent();
		intent.setClass(parent.adapter.activity, HelpActivity.class);
		intent.putExtra(AppConstants.helpModeKey, false);
		parent.adapter.activity.startActivityForResult(intent, AppletAdapter.helpRequestCode);
	}

	/**
	 * Nothing to undo here, because busy is never set on the NFC dialog path.
	 */
	@Override
	public void onCancel()
	{
	}
}
