/*
 * Callback that LoadingDialog and ProgressDialog run in onDismiss, before the fragment's own
 * dismiss handling.
 */
package chinatelecom.mwallet.dialog;

public interface DismissCallback {
    void onDismissed();
}
