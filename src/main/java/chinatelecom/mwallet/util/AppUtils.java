/*
 * Static helpers that query the Android package, connectivity, telephony and activity services,
 * compare dotted version strings and read signing certificates. There are two signature paths.
 * getPackageSha1 digests the first signature the package manager reports for an installed package,
 * while getApkSignature opens an APK file as a jar and requires every entry to carry the same
 * certificates. getTopActivitySha1 feeds the result of getTopActivityPackageName into
 * getPackageSha1, and the class keeps no state.
 */
package chinatelecom.mwallet.util;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.telephony.TelephonyManager;

import java.io.File;
import java.io.InputStream;
import java.security.cert.Certificate;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * 
 * app工具
 * 
 * 
 */
public class AppUtils {

	public static String getExternalStoragePath() {
		File S_SDCardFile = null;
		try {
			S_SDCardFile = Environment.getExternalStorageDirectory();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return S_SDCardFile.toString();
	}

	/**
	 * 获得当前app的VersionName
	 * 
	 * @param contxt
	 * @return
	 */
	public static String getAppVersion(Context contxt) {

		String result = "";
		try {
			PackageInfo pInfo = contxt.getPackageManager().getPackageInfo(
					contxt.getPackageName(), 0);
			result = pInfo.versionName;
			// 去掉测试版标识
			if (result.contains("ctch1")) {
				// Removes every ctch1 marker, so 2.1.0ctch1 becomes 2.1.0. isVersionNewer strips
				// the marker the same way, so both sides compare alike.
				result = result.replace("ctch1", "");
			}

		} catch (Exception e) {
			e.printStackTrace();
			// Any failure yields the empty string, including a null versionName reaching contains.
			result = "";
		}

		return result;
	}

	/**
	 * 根据指定URL获得apk的名字
	 * 
	 * @param strURL
	 * @return
	 */
	public static String getApkFileName(String strURL) {

		// Keeps the text after the last slash. With no slash, lastIndexOf gives -1 and the whole
		// string is kept. For example, dl/wallet gives wallet.apk, and dl/wallet.apk stays as it
		// is.
		String filename = strURL.substring(strURL.lastIndexOf("/") + 1,
				strURL.length());
		if (!filename.endsWith(".apk")) {
			filename = filename + ".apk";
		}
		return filename;
	}

	/**
	 * 
	 * 查看package是否已经安装。
	 * 
	 * @param con
	 * @param packageName
	 * @return
	 */
	public static boolean isPackageInstalled(Context con, String packageName) {

		boolean isInstalled = false;
		// A null or empty name returns false without asking the package manager.
		if (packageName != null && !"".equals(packageName)) {
			try {
				PackageManager pm = con.getPackageManager();
				// GET_UNINSTALLED_PACKAGES also finds packages that were removed but kept their
				// data, so those count as installed here.
				ApplicationInfo info = pm.getApplicationInfo(packageName,
						PackageManager.GET_UNINSTALLED_PACKAGES);
				if (info != null) {
					isInstalled = true;
				}
			} catch (NameNotFoundException e) {
				isInstalled = false;
				e.printStackTrace();
			}
		}

		return isInstalled;
	}

	/**
	 * 判断cVersion 是否比已安装的packageName的版本新
	 * 
	 * @param mContext
	 * @param packageName
	 * @param cVersion
	 * @return
	 */
	public static boolean needsPackageUpdate(Context mContext,
			String packageName, String cVersion) {
		String mVersion = null;
		boolean result = false;
		PackageManager pm = mContext.getPackageManager();
		try {
			PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
			if (packageInfo != null) {
				mVersion = packageInfo.versionName;
				if (mVersion != null) {
					// The result stays false when the package is missing or has no versionName;
					// otherwise it is true only if cVersion is newer than the installed mVersion.
					result = isVersionNewer(mVersion, cVersion);
				}
			}
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * 判断cVersion是否是新版本
	 */
	public static boolean isVersionNewer(String mVersion, String cVersion) {

		// 去掉后面测试版本标识
		if (cVersion.contains("ctch1")) {
			cVersion = cVersion.replace("ctch1", "");
		}
		if (mVersion.contains("ctch1")) {
			mVersion = mVersion.replace("ctch1", "");
		}
		// split takes a regular expression, so the dot is bracketed to match a literal dot.
		String mVersionArr[] = mVersion.split("[.]");
		String cVersionArr[] = cVersion.split("[.]");
		if (mVersionArr == null || cVersionArr == null) {
			return false;
		}

		// Only segments present in both strings are compared, and if all of them are equal the
		// result is false; so 1.2.1 is not newer than 1.2.
		int length = mVersionArr.length < cVersionArr.length ? mVersionArr.length
				: cVersionArr.length;
		for (int i = 0; i < length; i++) {
			int mm = mVersionArr[i].length();
			int cc = cVersionArr[i].length();
			String mv = mVersionArr[i];
			String cv = cVersionArr[i];
			// 补齐短的数字
			if (mm > cc) {
				for (int m = 0; m < mm - cc; m++) {
					cv = "0" + cv;
				}
			} else {
				for (int m = 0; m < cc - mm; m++) {
					mv = "0" + mv;
				}
			}

			try {
				// Segments compare as numbers. For cVersion 1.10 against mVersion 1.9, the first
				// segments tie, then 9 is padded to 09, 10 > 9 is parsed, and the method returns
				// true.
				if (Integer.valueOf(cv) > Integer.valueOf(mv)) {
					return true;
				} else if (Integer.valueOf(cv) < Integer.valueOf(mv)) {
					return false;
				}
			} catch (NumberFormatException e) {
				// A non-numeric segment such as 2a gives false instead of an exception.
				e.printStackTrace();
				return false;
			}
		}
		return false;
	}

	/**
	 * Lower-case hex with two characters per byte, high nibble first; an empty array gives an
	 * empty result.
	 */
	private static char[] toHex(byte[] bytes) {
		final int N = bytes.length;
		final char[] result = new char[N * 2];

		for (int i = 0; i < N; i++) {
			// The mask drops the sign bits that a negative byte carries into the shift. For byte
			// 0xAB, the value is -85, -85 >> 4 is -6, and -6 & 0xf is 10, written as a; the low
			// nibble 11 is written as b, giving ab.
			int v1 = (bytes[i] >> 4) & 0xf;
			result[i * 2] = (char) (v1 >= 10 ? ('a' + v1 - 10) : ('0' + v1));

			int v2 = bytes[i] & 0xf;
			result[i * 2 + 1] = (char) (v2 >= 10 ? ('a' + v2 - 10) : ('0' + v2));
		}

		return result;
	}

	/**
	 * Read a jar entry fully and return its certificates.
	 */
	private static Certificate[] readCertificates(JarFile jarFile,
			JarEntry entry, byte[] readBuffer) {
		Certificate[] certs = null;
		try (InputStream is = jarFile.getInputStream(entry)) {
			// JarFile checks an entry's signature only while its data is read, so the entry must
			// be read to the end before getCertificates returns anything. One buffer is reused
			// across all entries.
			while (is.read(readBuffer, 0, readBuffer.length) != -1) {
			}
			certs = entry != null ? entry.getCertificates() : null;
		} catch (Exception e) {
			// Any error gives null, which makes getApkSignature treat the whole file as unsigned.
			e.printStackTrace();
			System.err.println("Exception reading " + entry.getName() + " in "
					+ jarFile.getName() + ": " + e);
		}
		return certs;
	}

	public static String getPackageSha1(Context con, String packageName) {

		LogUtil.logVerbose("getPackageSha1");
		try {
			PackageInfo packageInfo;
			packageInfo = con.getPackageManager().getPackageInfo(packageName,
					PackageManager.GET_SIGNATURES);
			// Only the first signature is digested, with the algorithm name sha-1 passed to
			// CryptoUtils.digestBytes.
			byte[] cert = packageInfo.signatures[0].toByteArray();
			return CryptoUtils.digestBytes(cert, "sha-1");
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		// Reached only when the package is not installed.
		return null;
	}



	/**
	 * Gives the hex of the first certificate only when every non-META-INF entry is signed with the
	 * same set. An unsigned entry, mismatch or error gives null.
	 */
	public static String getApkSignature(String sourceApk) {

		byte[] readBuffer = new byte[8192];

		JarFile jarFile = null;
		try {
			jarFile = new JarFile(sourceApk);
			Enumeration<?> entries = jarFile.entries();
			Certificate[] certs = null;
			while (entries.hasMoreElements()) {
				JarEntry entry = (JarEntry) entries.nextElement();
				// Skip directories.
				if (entry.isDirectory())
					continue;
				String name = entry.getName();
				// The manifest and signature files under META-INF are not covered by the
				// signatures themselves, so they are skipped.
				if (name.startsWith("META-INF/"))
					continue;
				Certificate[] localCerts = readCertificates(jarFile, entry,
						readBuffer);
				LogUtil.logVerbose("File " + sourceApk + " entry " + entry.getName()
						+ ": certs=" + certs + " (" + ((certs != null) ? certs.length : 0)
						+ ")");
				// One entry without certificates makes the whole file count as unsigned.
				if (localCerts == null) {
					jarFile.close();
					return null;
				}
				// The first signed entry sets the reference set that every later entry is checked
				// against.
				if (certs == null) {
					certs = localCerts;
				} else {
					// Ensure all certificates match.
					for (int i = 0; i < certs.length; i++) {
						boolean found = false;
						for (int j = 0; j < localCerts.length; j++) {
							if (certs[i] != null
									&& certs[i].equals(localCerts[j])) {
								found = true;
								break;
							}
						}
						// Each reference certificate must appear in the entry's set, and both sets
						// must be the same size. So {A,B} matches {B,A} but not {A,B,C}.
						if (!found || certs.length != localCerts.length) {
							jarFile.close();
							return null;
						}
					}
				}
			}
			// If no entry was checked, certs is still null, so getEncoded below throws and the
			// catch returns null.
			jarFile.close();
			// Return a cert to indicate that the file is signed.
			return new String(toHex(certs[0].getEncoded()));
		} catch (Exception e) {
			e.printStackTrace();
			// The file is closed on the error path too, and a failure while closing is ignored so
			// that null is still returned.
			if (jarFile != null) {
				try {
					jarFile.close();
				} catch (Exception ignored) {
				}
			}
		}
		return null;
	}

	/**
	 * 是否有网络链接
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isNetworkAvailable(Context context) {
		if (context != null) {
			ConnectivityManager manager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			// No active network gives false; otherwise the answer comes from
			// NetworkInfo.isAvailable.
			NetworkInfo info = manager.getActiveNetworkInfo();
			if (info != null) {
				return info.isAvailable();
			}
		}

		return false;
	}



	/**
	 * 获得sim卡的序列号码
	 * 
	 * @param con
	 * @return
	 */
	public static String getSimSerialNumber2(Context con) {
		TelephonyManager telephonyManager = (TelephonyManager) con
				.getSystemService(Context.TELEPHONY_SERVICE);
		// This call needs the phone-state permission at runtime.
		return telephonyManager.getSimSerialNumber();
	}



	/**
	 * 
	 * 获得最top activity的SHA1
	 * 
	 * @param con
	 * @return
	 */
	public static String getTopActivitySha1(Context con) {
		LogUtil.logVerbose("getTopActivitySha1");
		String packageName = getTopActivityPackageName(con);

		// A null SHA1 means the package manager did not find the top package.
		String sha1 = getPackageSha1(con, packageName);
		LogUtil.logInfo("SHA1--->" + sha1);
		return sha1;
	}

	/**
	 * 
	 * 获得top activity的package name
	 * 
	 * @param context
	 * @return
	 */
	public static String getTopActivityPackageName(Context context) {
		LogUtil.logVerbose("getTopActivityPackageName");
		ActivityManager manager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Asks for at most one task, the most recent one; the get(0) below needs the list to be
		// non-empty.
		List<RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(1);
		RunningTaskInfo taskInfo = runningTaskInfos.get(0);
		ComponentName componentName = taskInfo.topActivity;

		return componentName.getPackageName();
	}

}
