/*
 * Handles a click on the card management entry. After recording the event, it either has the host
 * activity show its NFC help dialog with an ActivityCallback built from this listener, or, when no
 * NFC help is needed, starts AppletManagerActivity.
 */
package chinatelecom.mwallet.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import chinatelecom.mwallet.CTWalletApplication;
import chinatelecom.mwallet.activity.AppletManagerActivity;
import chinatelecom.mwallet.activity.NfcHelpFragment;
import chinatelecom.mwallet.proxy.StatisticsFacade;

class CardManagerClickListener implements View.OnClickListener {
	final FindPageFragment findFragment;
	
	CardManagerClickListener(FindPageFragment findFragment){
		this.findFragment = findFragment;
	}
	@Override
	public void onClick(View v) {
		StatisticsFacade.recordEvent(v, "点击卡片管理按钮", "");
		// getActivity() must be a NfcHelpFragment here, or the cast throws.
		if (CTWalletApplication.nfcHelpNeeded) {
			((NfcHelpFragment) findFragment.getActivity()).showNfcDialog(new ActivityCallback(this));
		} else {
			Intent intent = new Intent();
			intent.setClass(findFragment.getActivity(), AppletManagerActivity.class);
			Bundle bundle = new Bundle();
			// The bundle is empty, so the activity starts with no extra parameters.
			intent.putExtras(bundle);
			findFragment.startActivity(intent);
		}
	}
}
