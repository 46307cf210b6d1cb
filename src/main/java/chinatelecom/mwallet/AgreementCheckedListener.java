/*
 * Copies the checkbox's checked state into the application-wide static flag
 * CTWalletApplication.useNfcNeedShow, so any later reader of that flag sees the user's latest
 * choice.
 */
package chinatelecom.mwallet;

import android.widget.CompoundButton;

class AgreementCheckedListener implements CompoundButton.OnCheckedChangeListener {

	final WelcomeActivity activity;

	AgreementCheckedListener(WelcomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		CTWalletApplication.useNfcNeedShow = isChecked;
	}

}
