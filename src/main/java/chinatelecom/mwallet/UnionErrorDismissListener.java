/*
 * OK handler for the error dialog from handler message 10000002. It dismisses pendingDialog and
 * sets it to null so the handler may open a new one.
 */
package chinatelecom.mwallet;

import android.view.View;

class UnionErrorDismissListener implements View.OnClickListener {

    final MainActivityHandler handler;

    UnionErrorDismissListener(MainActivityHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(View v) {

        handler.activity.pendingDialog.dismiss();
        handler.activity.pendingDialog = null;
    }

}
