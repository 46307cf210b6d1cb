/*
 * Dismiss callback set on the download dialog after a failed download: it closes the progress
 * dialog and has the activity cancel the download and finish, so no new download is started here.
 */
package chinatelecom.mwallet.activity;

import chinatelecom.mwallet.dialog.DismissCallback;
import chinatelecom.mwallet.dialog.ProgressDialog;

class DownloadRetryListener implements DismissCallback {
    private final ProgressDialog progressDialog;
    final DownloadProgressHandler handler;

    DownloadRetryListener(DownloadProgressHandler downloadProgressHandler, ProgressDialog progressDialog) {
        this.handler = downloadProgressHandler;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onDismissed() {
        this.progressDialog.dismiss();
        this.handler.activity.cancelDownloadAndFinish();
    }
}
