/*
 * OK handler for the error-201 dialog built by MainActivityHandler. It dismisses whatever dialog
 * activity.alertDialog holds at click time.
 */
package chinatelecom.mwallet;

import android.view.View;

class Error201DismissListener implements View.OnClickListener {

    final MainActivityHandler handler;

    Error201DismissListener(MainActivityHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(View v) {

        handler.activity.alertDialog.dismiss();
    }

}
