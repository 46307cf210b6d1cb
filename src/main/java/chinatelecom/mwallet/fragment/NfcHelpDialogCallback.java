/*
 * Reacts to the NFC help dialog raised from an applet row tap: continuing records a statistics
 * event and starts HelpActivity for a result, and cancelling does nothing.
 */
package chinatelecom.mwallet.fragment;

import android.content.Intent;

import chinatelecom.mwallet.activity.HelpActivity;
import chinatelecom.mwallet.activity.NfcCallback;
import chinatelecom.mwallet.activity.NfcHelpFragment;
import chinatelecom.mwallet.config.AppConstants;

import com.baidu.mobstat.StatService;

class NfcHelpDialogCallback implements NfcCallback {
    final AppletItemClickListener3 itemClickListener;

    NfcHelpDialogCallback(AppletItemClickListener3 appletItemClickListener3) {
        this.itemClickListener = appletItemClickListener3;
    }

    @Override
    public void onContinue() {
        // The host activity is cast to NfcHelpFragment at each use, so it must implement that
        // type.
        StatService.onEvent((NfcHelpFragment) this.itemClickListener.fragment.getActivity(), "not_nfc_help_click", "pass", 1);
        Intent intent = new Intent();
        intent.setClass((NfcHelpFragment) this.itemClickListener.fragment.getActivity(), HelpActivity.class);
        // false goes under AppConstants.helpModeKey, as in NfcHelpCallback3; only the request
        // code, AppConstants.errorCodeBase, differs.
        intent.putExtra(AppConstants.helpModeKey, false);
        ((NfcHelpFragment) this.itemClickListener.fragment.getActivity()).startActivityForResult(intent, AppConstants.errorCodeBase);
    }

    @Override
    public void onCancel() {
    }
}
