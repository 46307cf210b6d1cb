/*
 * Cancel-button handler for the clear-cache confirmation. It dismisses SetActivity.noticeDialog,
 * reaching it through the ClearCacheClickListener, and clears nothing.
 */
package chinatelecom.mwallet.activity;

import android.view.View;

class ClearCacheCancelListener implements View.OnClickListener {
    final ClearCacheClickListener parent;

    ClearCacheCancelListener(ClearCacheClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View arg0) {
        parent.activity.noticeDialog.dismiss();
    }
}
