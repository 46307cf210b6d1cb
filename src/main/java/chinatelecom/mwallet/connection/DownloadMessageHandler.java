/*
 * Drives the download progress dialog from handler messages and, once the package file is ready,
 * starts the system installer for it. what 0 resets the bar, 1 sets it to arg1, 3 turns the dialog
 * into a cancelable retry notice, and 2 finishes. Other codes are ignored.
 */
package chinatelecom.mwallet.connection;

import android.content.Intent;
import android.net.Uri;
import android.os.Message;

import chinatelecom.mwallet.CTWalletApplication;
import chinatelecom.mwallet.apdu.AppletInfo;
import chinatelecom.mwallet.dialog.ProgressDialog;
import chinatelecom.mwallet.util.LogUtil;

class DownloadMessageHandler implements MessageListener {
    private final int requestCode;
    final SeOprExecutor host;
    private final AppletInfo info;
    private final ProgressDialog progress;

    DownloadMessageHandler(SeOprExecutor executor, ProgressDialog progress, AppletInfo info, int requestCode) {
        this.host = executor;
        this.progress = progress;
        this.info = info;
        this.requestCode = requestCode;
    }

    @Override
    public void onMessage(Message message) {
        int what = message.what;
        int value = message.arg1;
        if(what == 0) {
            this.progress.setProgress(0);
            LogUtil.logVerbose("=============begain down================");
        } else if(what == 1) {
            LogUtil.logVerbose("=============progress================" + value);
            this.progress.setProgress(value);
        } else if(what == 3) {
            // The title says the download failed and asks for a retry. The dialog stays open but
            // can now be cancelled.
            this.progress.setTitle("下载失败，请重试");
            this.progress.setProgressVisible(false);
            this.progress.setCancelable(true);
        } else if(what == 2) {
            // Before launching, it marks an install in progress in the application flags and
            // records the applet in the static currentApplet. The installer's result returns to
            // the activity under requestCode.
            CTWalletApplication.apkInstalling = true;
            CTWalletApplication.fromExternalActivity = true;
            this.progress.dismiss();
            SeOprExecutor.currentApplet = this.info;
            // message.obj must hold the file path as a String. A null path throws when the URI is
            // built.
            String path = (String)message.obj;
            // Hand the downloaded package to the system installer.
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setDataAndType(Uri.parse("file://" + path.toString()), "application/vnd.android.package-archive");
            this.host.activity.startActivityForResult(intent, requestCode);
        }

    }
}
