package chinatelecom.mwallet.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.Button;

/**
 * Routes the back key to the dialog's callbacks. backListener takes priority over cancelListener,
 * which receives the cancel button as its view.
 */
class ConfirmDialogKeyListener implements DialogInterface.OnKeyListener {
    final ConfirmDialog dialog;
    private final Button cancelButton;

    ConfirmDialogKeyListener(ConfirmDialog dialog, Button cancelButton) {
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
        // Once the callback has run, the back key goes on to the dialog's default handling, unless
        // setCancelableFlag(false) keeps the dialog open.
        return keyCode == KeyEvent.KEYCODE_BACK && !this.dialog.cancelable;
    }
}
