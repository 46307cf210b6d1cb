/*
 * Checks login and network state, then validates the phone entered on ServiceQuestionActivity and
 * opens the recommend dialog for it.
 */
package chinatelecom.mwallet.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import chinatelecom.mwallet.CTWalletApplication;
import chinatelecom.mwallet.R;

class PhoneSubmitClickListener implements View.OnClickListener {
    private final EditText phoneText;
    final ServiceQuestionActivity activity;

    PhoneSubmitClickListener(ServiceQuestionActivity serviceQuestionActivity, EditText editText) {
        this.activity = serviceQuestionActivity;
        this.phoneText = editText;
    }

    @Override
    public void onClick(View v) {
        // Login is checked before network, so a logged-out user gets the login dialog even when
        // offline.
        if (CTWalletApplication.needLogin) {
            this.activity.showLoginDialog(new LoginResultCallback(this));
        } else if (CTWalletApplication.networkAvailable) {
            String phone = this.phoneText.getText().toString().trim();
            // Only the length after trimming is tested: " 12345678901 " trims to 11 characters and
            // passes, while 12 characters or an empty field show the long toast instead.
            if (phone.length() <= 0 || phone.length() > 11) {
                Toast.makeText(this.activity, "\u8bf7\u8f93\u5165\u6709\u6548\u7684\u4fe1\u606f", Toast.LENGTH_LONG).show();
            } else {
                this.activity.showRecommendDialog(phone);
            }
        } else {
            Toast.makeText(this.activity, R.string.toast_check_network, Toast.LENGTH_SHORT).show();
        }
    }
}
