/*
 * Dismisses the one-button network error dialog that FindHandler shows for failure code 0. Closing
 * it does not touch the list or the loading state.
 */
package chinatelecom.mwallet.activity;

import android.view.View;

import chinatelecom.mwallet.dialog.OneButtonDialog;

class Error202DismissListener
    implements android.view.View.OnClickListener {

    final FindHandler handler;

    Error202DismissListener(FindHandler findHandler, OneButtonDialog onebuttondialog) {
        handler = findHandler;
        dialog = onebuttondialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }

    private final OneButtonDialog dialog;
}
