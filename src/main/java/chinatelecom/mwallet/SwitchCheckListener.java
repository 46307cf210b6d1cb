/*
 * Copies a switch's checked state into the application-wide use3gNeedShow flag. The value is kept
 * in memory only; nothing here saves it.
 */
package chinatelecom.mwallet;

import android.widget.CompoundButton;

class SwitchCheckListener implements CompoundButton.OnCheckedChangeListener {

    final MainActivity activity;

    SwitchCheckListener(MainActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onCheckedChanged(CompoundButton switcher, boolean checked) {
        CTWalletApplication.use3gNeedShow = checked;
    }

}
