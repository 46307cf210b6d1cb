/*
 * Callback that the dialogs' key listeners run when the back key is released.
 */
package chinatelecom.mwallet.dialog;

public interface BackPressCallback {
    void onBack();
}
