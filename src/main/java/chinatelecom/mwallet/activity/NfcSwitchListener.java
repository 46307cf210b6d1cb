/*
 * Persists a switch's state as the application-wide update prompt setting: the static flag is set
 * first, then saveUpdatePrompt stores it using the application context.
 */
package chinatelecom.mwallet.activity;

import android.widget.CompoundButton;

import chinatelecom.mwallet.CTWalletApplication;

class NfcSwitchListener implements CompoundButton.OnCheckedChangeListener{

    final BasicSetActivity activity;

    NfcSwitchListener(BasicSetActivity activity){
        this.activity = activity;
    }
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        CTWalletApplication.updatePrompt = isChecked;
        CTWalletApplication.saveUpdatePrompt(activity.getApplicationContext());
    }
}
