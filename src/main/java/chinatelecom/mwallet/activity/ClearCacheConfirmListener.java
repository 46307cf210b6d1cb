/*
 * Confirm-button handler that dismisses the confirmation dialog first and then starts a
 * ClearCacheThread, so the cache is cleared off the UI thread.
 */
package chinatelecom.mwallet.activity;

import android.view.View;

class ClearCacheConfirmListener implements View.OnClickListener {
    final ClearCacheClickListener parent;

    ClearCacheConfirmListener(ClearCacheClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        parent.activity.noticeDialog.dismiss();
        new ClearCacheThread(this).start();
    }
}
