/*
 * Downloads an APK over HTTPS on its own thread and reports each stage as an Android Message
 * through handler. run calls downloadFile, which streams the body into a timestamp-named .temp
 * file under CTWallet/APK on external storage. The file is kept only if the byte count matches
 * Content-Length (or none was sent) and AppUtils.getApkSignature gives a non-empty value. A kept
 * file is renamed after the URL's last path segment; each failure posts code 3 and tries to delete
 * the temp file.
 */
package chinatelecom.mwallet.connection;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.net.ssl.HttpsURLConnection;

import chinatelecom.mwallet.http.RequestClient;
import chinatelecom.mwallet.util.AppUtils;
import chinatelecom.mwallet.util.LogUtil;

public class ApkDownloadThread extends Thread {
	@SuppressLint("HandlerLeak")
	private Handler handler = new ConnectionHandler(this);
	MessageListener listener;
	private RequestClient connector;
	/**
	 * Set at the start of each download to the yyyyMMddHHmmss time; both the temp file name and
	 * the catch block's cleanup path are built from it.
	 */
	private String timestamp;

	private Context context;
	private String downloadUrl;
	private String url;

	public ApkDownloadThread(Context context, String url, MessageListener listener) {
		this.listener = listener;
		this.url = url;
		this.context = context;
		this.downloadUrl = this.url;
		connector = new RequestClient(this.url);
	}

	/**
	 * Takes the text after the last '/' and adds .apk unless present, e.g. a/b/wallet gives
	 * wallet.apk and a/b/pay.apk stays pay.apk; with no '/' the whole string is used.
	 */
	private String toApkFileName(String url) {
		String fileName = url.substring(url.lastIndexOf("/") + 1, url.length());
		return fileName.endsWith(".apk") ? fileName : fileName + ".apk";
	}

	private void downloadFile() {
		HttpsURLConnection con = null;
		try {

			String filePathBuffer = null;
			/* 取当前系统时间 */
			long systemCurrentTime = System.currentTimeMillis();
			LogUtil.logVerbose("APKDownloadThread-downLoadFile()-"
					+ "System.currentTimeMillis=" + systemCurrentTime);

			Date currentTime = new Date(systemCurrentTime);
			SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
			this.timestamp = formatter.format(currentTime);
			LogUtil.logVerbose("APKDownloadThread-downLoadFile()-"
					+ "formatcurrentTime=" + this.timestamp);

			// mkdir makes one level only, so CTWallet must exist before CTWallet/APK is made.
			File f = new File(getStorageDirectory() + "/CTWallet/");
			if (!f.exists()) {
				f.mkdir();
			}
			File fAPK = new File(getStorageDirectory() + "/CTWallet/APK/");
			if (!fAPK.exists()) {
				fAPK.mkdir();
			}
			filePathBuffer = getStorageDirectory() + "/CTWallet/APK/"
					+ this.timestamp + ".temp";
			LogUtil.logVerbose("APKDownloadThread-downLoadFile()-"
					+ "filePathBuffer=" + filePathBuffer);

			File file = new File(filePathBuffer);
			if (file.exists()) {
				file.delete();
			}
			file.createNewFile();
			sendProgress( 0, 0, filePathBuffer);
			int nowSize = 0;
			con = connector.openConnection2(downloadUrl);
			con.setDoOutput(false);
			String o = con.getHeaderField("Content-Length");
			// A missing Content-Length becomes -1, which keeps the reported percentage at 0 and
			// lets the size check below pass on any length.
			int totalSize = o == null ? -1 : Integer.valueOf(o);
			byte[] b = new byte[2048];
			int count = 0;
			try (InputStream in = con.getInputStream(); OutputStream out = new FileOutputStream(file)) {
				while ((count = in.read(b)) != -1) {
					out.write(b, 0, count);
					nowSize += count;
					// Multiplies as long so nowSize * 100 cannot overflow int, e.g. 2048 of 4096
					// bytes gives 204800 / 4096 = 50.
					int curPro = totalSize > 0 ? (int) ((nowSize * 100L) / totalSize) : 0;
					sendProgress( 1, curPro, filePathBuffer);
				}
				LogUtil.logVerbose("APKDownloadThread-downLoadFile()-" + "nowSize="
						+ nowSize);
			}

			String sha1 = null;
			if (AppUtils.getApkSignature(filePathBuffer) == null) {
				sha1 = "";
			} else {
				sha1 = AppUtils.getApkSignature(filePathBuffer);
			}
			LogUtil.logVerbose("APKDownloadThread-downLoadFile()-" + "getSHA1="
					+ sha1);
			// Requires a complete body and a readable signature, e.g. Content-Length 5000 with
			// only 4096 bytes read posts code 3 and removes the temp file.
			if ((totalSize < 0 || nowSize == totalSize) && !sha1.equals("")) {
				String filePathFinally = getStorageDirectory()
						+ "/CTWallet/APK/" + toApkFileName(url);

				File fileFinally = new File(filePathFinally);
				if (fileFinally.exists()) {
					fileFinally.delete();
				}
				LogUtil.logVerbose("APKDownloadThread-downLoadFile()-"
						+ "FilePathFinally=" + filePathFinally);

				// renameTo signals failure by returning false rather than throwing, so that case
				// posts its own failure and cleanup.
				if (file != null && file.renameTo(fileFinally)) {
					sendProgress( 2, 100, filePathFinally);
				} else {
					sendProgress( 3, 0, "");
					if (file != null && file.exists()) {
						file.delete();
					}
				}

				con.disconnect();
			} else {
				sendProgress( 3, 0, "");
				if (file != null && file.exists()) {
					file.delete();
				}
			}
		} catch (Exception e) {
			sendProgress( 3, 0, "");
			e.printStackTrace();
			try {
				// The try block's local path is out of scope here, so it is rebuilt from timestamp
				// before deleting the partial file.
				String filePathBuffer = "";
				filePathBuffer = getStorageDirectory() + "/CTWallet/APK/"
						+ this.timestamp + ".temp";
				LogUtil.logVerbose("APKDownloadThread-downLoadFile()-"
						+ "catch-filePathBuffer=" + filePathBuffer);

				File file = new File(filePathBuffer);
				if (file != null && file.exists()) {
					file.delete();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}

		} finally {
			if (con != null) {
				con.disconnect();
			}
		}
	}

	/**
	 * 发送进度信息
	 * 
	 * @param arg
	 *            0=开始下载；1=正在下载；2=下载完毕；3=下载异常
	 */
	private void sendProgress( int arg, int curPro, String filePathBuffer) {
		// handler is read once into h, so an interrupt that nulls the field between the check and
		// the send cannot cause a null dereference.
		Message msg = new Message();
		msg.what = arg;
		msg.arg1 = curPro;
		msg.obj = filePathBuffer;
		Handler h = handler;
		if (h != null) {
			h.sendMessage(msg);
		}
	}

	private String getStorageDirectory() {

		File sdDir = null;
		try {
			sdDir = Environment.getExternalStorageDirectory();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sdDir.toString();
	}

	/**
	 * Clearing handler and listener stops further reports to the caller; downloadFile does not
	 * read the interrupt flag.
	 */
	@Override
	public void interrupt() {
		super.interrupt();
		handler = null;
		url = null;
		listener = null;
	}

	@Override
	public void run() {
		downloadFile();
	}
}
