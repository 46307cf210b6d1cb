/*
 * Receives the outcome of the NFC notice dialog: continue or cancel.
 */
package chinatelecom.mwallet.activity;

public interface NfcCallback {
    void onContinue();
    void onCancel();
}
