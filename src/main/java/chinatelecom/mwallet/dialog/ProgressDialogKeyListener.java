/*
 * Back-key filter for ProgressDialog: it consumes back on press and release while the fragment's
 * cancelable flag is false.
 */
package chinatelecom.mwallet.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

class ProgressDialogKeyListener implements DialogInterface.OnKeyListener {
    final ProgressDialog dialog;

    ProgressDialogKeyListener(ProgressDialog dialog) {

        this.dialog = dialog;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            return !this.dialog.cancelable;
        }
        return false;
    }
}
