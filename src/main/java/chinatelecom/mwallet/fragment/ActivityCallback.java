/*
 * Reacts to the NFC help prompt from the card-manager screen: continuing opens the help activity
 * through the hosting activity, and cancelling does nothing.
 */
package chinatelecom.mwallet.fragment;

import chinatelecom.mwallet.activity.NfcCallback;
import chinatelecom.mwallet.activity.NfcHelpFragment;

class ActivityCallback implements NfcCallback {
    final CardManagerClickListener clickListener;

    ActivityCallback(CardManagerClickListener cardManagerClickListener) {
        this.clickListener = cardManagerClickListener;
    }

    /**
     * The host activity must be an NfcHelpFragment or the cast throws; that same activity is
     * passed as the context argument.
     */
    @Override // chinatelecom.mwallet.activity.NfcCallback
    public void onContinue() {
        ((NfcHelpFragment) this.clickListener.findFragment.getActivity()).openHelpActivity(this.clickListener.findFragment.getActivity(), false);
    }

    @Override // chinatelecom.mwallet.activity.NfcCallback
    public void onCancel() {
    }
}
