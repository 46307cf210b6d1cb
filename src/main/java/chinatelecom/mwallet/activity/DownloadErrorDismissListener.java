/*
 * Closes the download failure dialog and nulls pendingDialog, so SearchHandler's null check lets a
 * later download result show a new dialog.
 */
package chinatelecom.mwallet.activity;

import android.view.View;

class DownloadErrorDismissListener implements View.OnClickListener {
    final SearchHandler handler;

    DownloadErrorDismissListener(SearchHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(View v) {
        handler.activity.pendingDialog.dismiss();
        handler.activity.pendingDialog = null;
    }
}
