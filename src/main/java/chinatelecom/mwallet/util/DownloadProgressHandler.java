/*
 * Drives a progress dialog from the messages of the plug APK download and, once the file is ready,
 * starts the package installer on it. msg.what picks the case: 0 resets progress to zero, 1 shows
 * arg1 as progress, 3 turns the dialog into a cancelable failure notice without a progress bar,
 * and 2 finishes. Any other code is ignored.
 */
package chinatelecom.mwallet.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;

import chinatelecom.mwallet.CTWalletApplication;
import chinatelecom.mwallet.connection.HttpApkDownloadListener;
import chinatelecom.mwallet.dialog.ProgressDialog;

class DownloadProgressHandler implements HttpApkDownloadListener {

    private final Activity activity;
    final UnionPlug plug;

    private final ProgressDialog dialog;

    DownloadProgressHandler(UnionPlug plug, ProgressDialog dialog, Activity activity) {
        this.plug = plug;
        this.dialog = dialog;
        this.activity = activity;
    }

    public void onMessage(Message msg) {
        int what = msg.what;
        int arg1 = msg.arg1;
        if (what == 0) {
            dialog.setProgress(0);
            LogUtil.logVerbose("=============begain down================");
        } else if (what == 1) {
            LogUtil.logVerbose("=============progress================" + arg1);
            dialog.setProgress(arg1);
        } else if (what == 3) {

            dialog.setTitle("下载失败，请重试");
            dialog.setProgressVisible(false);
            dialog.setCancelable(true);

        } // 下载完成
        else if (what == 2) {
            CTWalletApplication.isApkDownloaded = true;
            dialog.dismiss();
            // msg.obj carries the downloaded file's path; the installer's result returns to the
            // activity's onActivityResult with request code 10001.
            String apkFilePath = (String) msg.obj;
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse("file://" + (apkFilePath).toString()),
                    "application/vnd.android.package-archive");
            activity.startActivityForResult(intent, 10001);
            plug.cleanup();
        }
    }
}
