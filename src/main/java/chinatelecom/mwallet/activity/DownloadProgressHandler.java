/*
 * Reacts to download messages for SetAboutActivity by their what code: 1 moves the progress bar to
 * arg1, 3 turns the dialog into a cancelable failure notice, and 2 closes it and launches the
 * package installer for the downloaded file. Code 0 and any other code are ignored. Dialog updates
 * run only while the activity still has a downloadThread and a dialog was supplied.
 */
package chinatelecom.mwallet.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Message;

import chinatelecom.mwallet.dialog.ProgressDialog;
import chinatelecom.mwallet.connection.MessageListener;

class DownloadProgressHandler implements MessageListener {
    private final ProgressDialog downloadDialog;
    final SetAboutActivity activity;

    DownloadProgressHandler(SetAboutActivity setAboutActivity, ProgressDialog progressDialog) {
        this.activity = setAboutActivity;
        this.downloadDialog = progressDialog;
    }

    @Override
    public void onMessage(Message msg) {
        int state = msg.what;
        int arg1 = msg.arg1;
        if (state != 0) {
            if (state == 1) {
                if (this.activity.downloadThread != null && this.downloadDialog != null) {
                    this.downloadDialog.setProgress(arg1);
                }
            } else if (state == 3) {
                // On failure the progress bar is hidden, and dismissing the dialog goes through
                // DownloadRetryListener, which ends the download and the activity.
                if (this.activity.downloadThread != null && this.downloadDialog != null) {
                    this.downloadDialog.setTitle("下载失败，请重试");
                    this.downloadDialog.setCancelable(true);
                    this.downloadDialog.setProgressVisible(false);
                    this.downloadDialog.setDismissCallback(new DownloadRetryListener(this, this.downloadDialog));
                }
            } else if (state == 2) {
                if (this.activity.downloadThread != null && this.downloadDialog != null) {
                    this.downloadDialog.dismiss();
                }
                String apkPath = (String) msg.obj;
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setFlags(268435456);
                intent.setDataAndType(Uri.parse("file://" + apkPath.toString()), "application/vnd.android.package-archive");
                this.activity.startActivity(intent);
                this.activity.cancelDownloadAndFinish();
            }
        }
    }
}
