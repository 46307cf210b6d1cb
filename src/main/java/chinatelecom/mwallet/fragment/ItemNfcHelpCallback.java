/*
 * Answers the NFC help dialog raised by an applet tap. Continuing logs a StatService event and
 * opens HelpActivity with helpModeKey set to false, started for a result from the host activity
 * with AppConstants.errorCodeBase as the request code. Cancelling does nothing.
 */
package chinatelecom.mwallet.fragment;

import android.content.Intent;

import chinatelecom.mwallet.activity.HelpActivity;
import chinatelecom.mwallet.activity.NfcCallback;
import chinatelecom.mwallet.activity.NfcHelpFragment;
import chinatelecom.mwallet.config.AppConstants;

import com.baidu.mobstat.StatService;

class ItemNfcHelpCallback implements NfcCallback {

	final AppletItemClickListener2 itemListener;
	public ItemNfcHelpCallback(AppletItemClickListener2 itemListener){
		super();
		this.itemListener = itemListener;
	}
	@Override
	public void onContinue() {
		// Each use casts the fragment's current activity to NfcHelpFragment, so the fragment must
		// still be attached when the user continues.
		StatService.onEvent((NfcHelpFragment)itemListener.fragment.getActivity(), "not_nfc_help_click", "pass", 1);
		Intent intent=new Intent();
		intent.setClass((NfcHelpFragment)itemListener.fragment.getActivity(), HelpActivity.class);
		intent.putExtra(AppConstants.helpModeKey, false);
		((NfcHelpFragment)itemListener.fragment.getActivity()).startActivityForResult(intent, AppConstants.errorCodeBase);
	}

	@Override
	public void onCancel() {

	}

}
