/*
 * Handles the NFC notice dialog's cancel button: marks the notice as shown, closes the fragment's
 * dialog, reports onCancel to the optional callback, then clears the dialog reference.
 */
package chinatelecom.mwallet.activity;

import android.view.View;

class NfcCancelListener implements View.OnClickListener{

    final NfcHelpFragment fragment;
    private final NfcCallback callback;

    NfcCancelListener(NfcHelpFragment fragment ,NfcCallback callback){
        this.fragment = fragment;
        this.callback = callback;
    }
    @Override
    public void onClick(View v) {
        NfcHelpFragment.nfcHelpShown = true;
        fragment.dialog.dismiss();
        if (callback != null) {
            callback.onCancel();
        }
        fragment.dialog = null;
    }
}
