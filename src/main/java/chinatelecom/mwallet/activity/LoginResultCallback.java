/*
 * Login prompt callback for the phone submit: cancelling does nothing, while continuing calls
 * goLogin on the activity with false as the second argument.
 */
package chinatelecom.mwallet.activity;

class LoginResultCallback implements NfcCallback {
    final PhoneSubmitClickListener listener;

    LoginResultCallback(PhoneSubmitClickListener phoneSubmitClickListener) {
        this.listener = phoneSubmitClickListener;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onContinue() {
        this.listener.activity.goLogin(this.listener.activity, false);
    }
}
