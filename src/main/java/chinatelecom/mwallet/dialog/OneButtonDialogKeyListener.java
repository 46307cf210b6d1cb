/*
 * Handles the back key for OneButtonDialog. On release of back it runs the fragment's back
 * callback, or else its OK listener with the OK button as the view. It always returns false, so
 * the key also reaches the dialog's default handling.
 */
package chinatelecom.mwallet.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.Button;

class OneButtonDialogKeyListener implements DialogInterface.OnKeyListener {
    final OneButtonDialog dialog;
    private final Button okButton;

    OneButtonDialogKeyListener(OneButtonDialog dialog, Button okButton) {
        this.dialog = dialog;
        this.okButton = okButton;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {

            if (this.dialog.backListener != null) {
                this.dialog.backListener.onBack();

            } else if (this.dialog.okListener != null) {
                this.dialog.okListener.onClick(okButton);
            }
        }
        return false;
    }
}
