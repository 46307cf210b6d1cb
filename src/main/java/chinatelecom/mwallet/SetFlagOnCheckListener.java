/*
 * Copies the check box state straight into the static use3gNeedShow flag; ShowMessageListener
 * saves that flag later, when its dialog is confirmed.
 */
package chinatelecom.mwallet;

import android.widget.CompoundButton;

class SetFlagOnCheckListener implements android.widget.CompoundButton.OnCheckedChangeListener {

	@Override
	public void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
		CTWalletApplication.use3gNeedShow = flag;
	}

	SetFlagOnCheckListener(WelcomeActivity activity2) {
		activity = activity2;
	}

	final WelcomeActivity activity;
}
