/*
 * Handles the back key for BigConfirmDialog. On release of back it runs the fragment's back
 * callback, or else its cancel listener with the cancel button as the view. It then consumes back
 * on both press and release when the fragment's cancelable flag is false.
 */
package chinatelecom.mwallet.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.Button;

class BigConfirmDialogKeyListener implements DialogInterface.OnKeyListener {
    final BigConfirmDialog dialog;
    private final Button cancelButton;

    BigConfirmDialogKeyListener(BigConfirmDialog dialog, Button cancelButton) {
        this.dialog = dialog;
        this.cancelButton = cancelButton;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {

            if (this.dialog.backListener != null) {
                this.dialog.backListener.onBack();

            }else if (this.dialog.cancelListener != null) {
                this.dialog.cancelListener.onClick(cancelButton);
            }
        }
        // setCancelableFlag(false) keeps the dialog open on back.
        return keyCode == KeyEvent.KEYCODE_BACK && !this.dialog.cancelable;
    }
}
