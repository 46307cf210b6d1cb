/*
 * Handles the NFC notice dialog's OK button: logs a Baidu Mobstat click event, closes the dialog,
 * marks the notice as shown, reports onContinue to the optional callback and clears the dialog
 * reference.
 */
package chinatelecom.mwallet.activity;

import android.view.View;

import com.baidu.mobstat.StatService;

class NfcContinueListener implements View.OnClickListener{

    final NfcHelpFragment fragment;
    private final NfcCallback callback;

    NfcContinueListener(NfcHelpFragment fragment,NfcCallback callback){
        this.fragment = fragment;
        this.callback = callback;
    }
    @Override
    public void onClick(View v) {
        StatService.onEvent(fragment, "not_nfc_continue_click", "pass", 1);
        fragment.dialog.dismiss();
        // 设置系统为Nfc帮助已经显示
        NfcHelpFragment.nfcHelpShown = true;
        if (callback != null) {
            callback.onContinue();
        }
        fragment.dialog = null;
    }
}
