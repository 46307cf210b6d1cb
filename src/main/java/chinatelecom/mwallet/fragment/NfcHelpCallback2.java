/*
 * Answers the NFC help dialog raised by the union button. Continuing logs a StatService event and
 * opens HelpActivity with helpModeKey false, for a result. Cancelling does nothing.
 */
package chinatelecom.mwallet.fragment;

import android.content.Intent;

import chinatelecom.mwallet.activity.HelpActivity;
import chinatelecom.mwallet.activity.NfcCallback;
import chinatelecom.mwallet.config.AppConstants;

import com.baidu.mobstat.StatService;

class NfcHelpCallback2 implements NfcCallback{

	final UnionOperateClickListener clickListener;
	public NfcHelpCallback2(UnionOperateClickListener clickListener) {
		super();
		this.clickListener = clickListener;
	}

	@Override
	public void onContinue() {
		StatService.onEvent(clickListener.fragment.activity, "not_nfc_help_click", "pass", 1);
		Intent intent=new Intent();
		intent.setClass(clickListener.fragment.activity, HelpActivity.class);
		intent.putExtra(AppConstants.helpModeKey, false);
		// Unlike the item callback, this uses CardShopFragment.REQUEST_CODE and the activity
		// cached in onAttach.
		clickListener.fragment.activity.startActivityForResult(intent, CardShopFragment.REQUEST_CODE);
	}

	@Override
	public void onCancel() {
	}

}
