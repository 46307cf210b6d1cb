/*
 * OK handler for the error-301 dialog from MainActivityHandler. It dismisses the dialog stored in
 * activity.alertDialog when clicked.
 */
package chinatelecom.mwallet;

import android.view.View;

class Error301DismissListener implements View.OnClickListener {

    final MainActivityHandler handler;

    Error301DismissListener(MainActivityHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(View v) {
        handler.activity.alertDialog.dismiss();
    }
}
