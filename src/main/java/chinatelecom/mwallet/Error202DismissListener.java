/*
 * OK handler for the error-202 dialog built by MainActivityHandler. It dismisses whatever dialog
 * activity.alertDialog holds when clicked.
 */
package chinatelecom.mwallet;

import android.view.View;

class Error202DismissListener implements View.OnClickListener {

    final MainActivityHandler handler;

    Error202DismissListener(MainActivityHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(View v) {
        handler.activity.alertDialog.dismiss();
    }

}
