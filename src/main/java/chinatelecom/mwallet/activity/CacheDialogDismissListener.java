/*
 * OK-button handler for the cache dialog. It dismisses whatever dialog SetActivity.confirmDialog
 * holds at click time, reaching it through the CacheDialogHandler.
 */
package chinatelecom.mwallet.activity;

import android.view.View;

class CacheDialogDismissListener implements View.OnClickListener {
    final CacheDialogHandler handler;

    CacheDialogDismissListener(CacheDialogHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(View arg0) {
        handler.activity.confirmDialog.dismiss();
    }
}
