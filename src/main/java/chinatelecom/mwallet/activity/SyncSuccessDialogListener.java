/*
 * OK-button handler for the sync-success dialog. It dismisses SetActivity.pendingDialog and then
 * nulls the field, so later code sees no pending dialog.
 */
package chinatelecom.mwallet.activity;

import android.view.View;

class SyncSuccessDialogListener implements View.OnClickListener {
    final SyncStatusListener parent;

    SyncSuccessDialogListener(SyncStatusListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        parent.activity.pendingDialog.dismiss();
        parent.activity.pendingDialog = null;
    }
}
