/*
 * Reacts to download messages by their what code, with the progress dialog shown by
 * WelcomeActivity. Code 1 sets progress from arg1. Code 3 retitles the dialog as a failure, makes
 * it cancelable and attaches a dismiss callback. Code 2 closes the dialog, opens the installer on
 * the file path in obj and then releases the activity's resources. Code 0 and unknown codes do
 * nothing.
 */
package chinatelecom.mwallet;

import android.content.Intent;
import android.net.Uri;
import android.os.Message;

import chinatelecom.mwallet.connection.MessageListener;
import chinatelecom.mwallet.dialog.ProgressDialog;

class DownloadProgressCallback implements MessageListener {
	DownloadProgressCallback(WelcomeActivity activity,
			ProgressDialog progressdialog) {
		this.activity = activity;
		dialog = progressdialog;
	}

	@Override
	public void onMessage(Message msg) {
		int i = msg.what;
		int j = msg.arg1;
		if (0 == i) {
		} else if (1 == i) {
			// 更新进度
			if (null != activity.apkDownloadThread && null != dialog)
				dialog.setProgress(j);
		} else if (3 == i) {
			// The dialog is touched only while the activity still holds a download thread, so
			// progress or failure messages that arrive after that reference is gone are dropped.
			if (null != activity.apkDownloadThread && null != dialog) {
				// 下载失败
				dialog.setTitle("下载失败，请重试");
				dialog.setCancelable(true);
				dialog.setCanceledOnTouchOutside(false);
				dialog.setDismissCallback(new DialogDismissThenRefreshListener(
						this, dialog));
			}
		} else if (2 == i) {
			if (null != activity.apkDownloadThread && null != dialog) {
				dialog.dismiss();
			}
			String pathString = (String) msg.obj;
			// 安装下载的apk
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// NEW_TASK starts the installer in its own task.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setDataAndType(Uri.parse((new StringBuilder()).append("file://")
					.append(pathString.toString()).toString()),
					"application/vnd.android.package-archive");
			activity.startActivity(intent);
			// Runs only after startActivity has been called with the install intent.
			activity.releaseResources();
		}
	}

	final WelcomeActivity activity;
	private final ProgressDialog dialog;
}
