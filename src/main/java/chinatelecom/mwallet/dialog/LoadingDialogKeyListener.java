/*
 * Back-key filter for LoadingDialog: for back it returns the fragment's cancelable flag, consuming
 * the key only when that flag is true.
 */
package chinatelecom.mwallet.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

class LoadingDialogKeyListener implements DialogInterface.OnKeyListener {
    final LoadingDialog dialog;

    LoadingDialogKeyListener(LoadingDialog dialog) {

        this.dialog = dialog;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            return this.dialog.cancelable;
        }
        return false;
    }
}
