/*
 * Runs when back is pressed on the NFC notice dialog; it closes the dialog, marks the notice as
 * shown and reports onContinue, not onCancel, to the optional callback before clearing the
 * reference.
 */
package chinatelecom.mwallet.activity;

import chinatelecom.mwallet.dialog.BackPressCallback;

class NfcDismissCallback implements BackPressCallback{

    final NfcHelpFragment fragment;
    private final NfcCallback callback;

    NfcDismissCallback(NfcHelpFragment fragment, NfcCallback callback){
        this.fragment = fragment;
        this.callback = callback;
    }

    @Override
    public void onBack() {
        fragment.dialog.dismiss();
        // 设置系统为Nfc帮助已经显示
        NfcHelpFragment.nfcHelpShown = true;
        if (callback != null) {
            callback.onContinue();
        }
        fragment.dialog = null;
    }
}
