/*
 * Runs applet operations from an Activity. It registers an AppletSession with SeOprManager and
 * checks that the applet's companion package is installed and current, downloading it when it is
 * not. It then either launches that package's main activity with the applet AID and a start mode,
 * or asks SeOprManager to send the applet operation. getAuthenStatus picks the path from the
 * action code and the applet's isNeedDomain flag, sometimes first running AppletQueryThread and
 * handing its result to AuthStatusHandler. SeOprHandler and DownloadMessageHandler get this
 * instance and act on its results. SeOprHandler reads and writes activity, progressDialog and
 * progressIndex directly.
 */
package chinatelecom.mwallet.connection;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.widget.Toast;

import chinatelecom.mwallet.CTWalletApplication;
import chinatelecom.mwallet.R;
import chinatelecom.mwallet.appservice.OprResultReceiver;
import chinatelecom.mwallet.appservice.SeOprManager;
import chinatelecom.mwallet.dialog.ProgressDialog;
import chinatelecom.mwallet.dialog.LoadingDialog;
import chinatelecom.mwallet.apdu.AppletInfo;
import chinatelecom.mwallet.apdu.AppletSession;
import chinatelecom.mwallet.util.AppUtils;
import chinatelecom.mwallet.util.CryptoUtils;
import chinatelecom.mwallet.util.LogUtil;

import java.util.NoSuchElementException;

public class SeOprExecutor {
	/**
	 * SeOprHandler reads resources and the FragmentManager through this field.
	 */
	Activity activity;

	private int status;

	/**
	 * Public and static, so all executors share one value.
	 */
	public static AppletInfo currentApplet;
	/**
	 * Set to 0 by getAuthenStatus on the isNeedDomain path and read through getDomainMode.
	 */
	int domainMode;
	/**
	 * SeOprHandler cycles this through 0, 1, 2 to pick the progress title from appdoingarrays.
	 */
	int progressIndex;

	private LoadingDialog loadingDialog;
	/**
	 * These match the what codes that SeOprHandler handles with its success and error dialogs.
	 */
	private final int successWhat = 4081;
	private final int errorWhat = 4082;
	ProgressDialog progressDialog = null;

	/**
	 * Handler() binds to the looper of the constructing thread, so the executor must be created on
	 * a thread that has one.
	 */
	Handler handler = new SeOprHandler(this);

	public SeOprExecutor(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Not cancelable, so the user cannot close it during the operation. SeOprHandler updates and
	 * dismisses only the dialog held in progressDialog.
	 */
	ProgressDialog showProgress(String appAction) {
		ProgressDialog dialog = ProgressDialog
				.newInstance(0);
		dialog.setTitle(getActionText(appAction));
		dialog.setCancelable(false);
		dialog.show(activity.getFragmentManager(), "progressDialog");
		return dialog;
	}

	/**
	 * Checks its cases in order. A preset app (isPresetApp 1) opens with mode 0 and sets
	 * plugOpened. Action "01" opens with mode 1 and "04" with mode 2 when isNeedDomain is 1 or
	 * startMode is not 1. Anything else sends the operation through SeOprManager. Example: "04",
	 * isNeedDomain 0, startMode 1 reaches sendAppletOpr. The literal match means an action written
	 * "1" also reaches only the last branch.
	 */
	private void executeSeOpr(AppletInfo appletInfo, String appAction,
			int startMode) {
		int isNeedDomain = Integer.valueOf(appletInfo.getIsNeedDomain());
		LogUtil.logVerbose("excuteSeOpr()-isNeedDomain=" + isNeedDomain);
		if (Integer.valueOf(appletInfo.getIsPresetApp()) == 1) {
			CTWalletApplication.plugOpened = true;
			openPlug2(appletInfo.getAppletAID(), appletInfo.getAppPacketName(),
					0);
		} else if (appAction.equals("01") && isNeedDomain == 1) {

			openPlug2(appletInfo.getAppletAID(), appletInfo.getAppPacketName(),
					1);
		} else if (appAction.equals("04") && isNeedDomain == 1) {

			openPlug2(appletInfo.getAppletAID(), appletInfo.getAppPacketName(),
					2);
		} else if (appAction.equals("01") && startMode != 1) {
			openPlug2(appletInfo.getAppletAID(), appletInfo.getAppPacketName(),
					1);
		} else if (appAction.equals("04") && startMode != 1) {
			openPlug2(appletInfo.getAppletAID(), appletInfo.getAppPacketName(),
					2);
		} else {
			SeOprManager.getInstance().sendAppletOpr(appletInfo.getAppletAID());
		}
	}

	/**
	 * Always registers the session first, so results reach the callback. Actions 1 and 4 then need
	 * the package installed and up to date; otherwise it downloads with the action number, not
	 * startMode, as the download's start mode. Example: "04" with the package missing calls
	 * downloadApplet(info, 4).
	 */
	final void dispatch(AppletInfo appletInfo, String appAction,
			int startMode, OprCallback oprCallback) {
		executeOpr(appletInfo, appAction, oprCallback);

		int iAppAction = Integer.valueOf(appAction);
		if (iAppAction == 1 || iAppAction == 4) {
			// 操作类型为1或4时需判断安装包是否已安装且版本足够
			if (AppUtils.isPackageInstalled(activity,
					appletInfo.getAppPacketName())) {
				if (!AppUtils.needsPackageUpdate(activity,
						appletInfo.getAppPacketName(),
						appletInfo.getAppVersion())) {

					executeSeOpr(appletInfo, appAction, startMode);
				} else {

					downloadApplet(appletInfo, Integer.parseInt(appAction));
				}
			} else {

				downloadApplet(appletInfo, Integer.parseInt(appAction));
			}
		} else {
			executeSeOpr(appletInfo, appAction, startMode);
		}
	}

	/**
	 * Null or empty maps to -1, and -1, 5 and any unlisted code keep null_text. A non-numeric
	 * action throws NumberFormatException.
	 */
	private String getActionText(String appAction) {
		int actionId = R.string.null_text;
		switch ((appAction != null && appAction.length() > 0) ? Integer
				.valueOf(appAction) : -1) {
		case 1:
			actionId = R.string.se_opr_applet_action_type0;
			break;
		case 2:
			actionId = R.string.se_opr_applet_action_type1;
			break;
		case 3:
			actionId = R.string.se_opr_applet_action_type2;
			break;
		case 4:
			actionId = R.string.se_opr_applet_action_type5;
			break;
		case 6:
			actionId = R.string.se_opr_applet_action_type4;
			break;
		}
		return activity.getResources().getString(actionId);
	}

	/**
	 * The download URL is stored base64-encoded and decoded here. Progress and completion reach
	 * DownloadMessageHandler, which gets the dialog, the applet and the start mode.
	 */
	private void downloadApplet(AppletInfo appletInfo, int startMode) {
		ProgressDialog dialog = null;

		dialog = ProgressDialog
				.newInstance(R.string.msg_notify_plug_down_title);

		dialog.show(activity.getFragmentManager(), "load");

		ApkDownloadThread downloadThread = new ApkDownloadThread(
				activity, CryptoUtils.base64Decode(appletInfo
						.getAppDownloadURL()),
				new DownloadMessageHandler(this, dialog, appletInfo, startMode));

		downloadThread.start();
	}

	/**
	 * Dismisses any earlier loading dialog first, so only one is tracked at a time; dismissLoading
	 * clears the same field.
	 */
	private void showLoading() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
		loadingDialog = LoadingDialog.newInstance(R.string.msg_notify_title);

		loadingDialog.show(activity.getFragmentManager(), "loadDialog");
	}

	final void dismissLoading() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	public int getDomainMode() {
		return domainMode;
	}

	/**
	 * Relies on the networkAvailable flag as last stored and does not check the network again
	 * here. 10000 is passed as the start mode.
	 */
	public void execute(AppletInfo appletInfo) {
		if (!CTWalletApplication.networkAvailable) {
			Toast.makeText(activity, R.string.toast_check_network,
					Toast.LENGTH_SHORT).show();
		} else {
			downloadApplet(appletInfo, 10000);
		}
	}

	/**
	 * An installed package is launched without a version check. Otherwise the network flag is
	 * refreshed before downloading, and both use3gNeedShow branches download the same way.
	 */
	public void launchApplet(AppletInfo appletInfo, int startMode) {
		if (AppUtils.isPackageInstalled(activity,
				appletInfo.getAppPacketName())) {
			openPlug2(appletInfo.getAppletAID(), appletInfo.getAppPacketName(),
					startMode);
		} else {
			CTWalletApplication.networkAvailable = AppUtils
					.isNetworkAvailable(activity);
			if (!CTWalletApplication.networkAvailable) {
				Toast.makeText(activity, R.string.toast_check_network,
						Toast.LENGTH_SHORT).show();
			} else {
				if (CTWalletApplication.use3gNeedShow) {
					downloadApplet(appletInfo, startMode);
				} else {

					downloadApplet(appletInfo, startMode);
				}
			}
		}
	}

	/**
	 * A result receiver is built only when a callback is given. The session is stored in
	 * SeOprManager under the applet AID.
	 */
	public void executeOpr(AppletInfo appletInfo, String appAction,
			OprCallback oprCallback) {
		appletInfo.getIsNeedDomain();

		OprResultReceiver oprResultReceiver = null;
		if (oprCallback != null) {
			oprResultReceiver = new OprResultReceiver(new Handler(),
					new SeOprReceiver(this, appletInfo,
							oprCallback));
		}
		AppletSession appletSession = new AppletSession(activity,
				appletInfo.getAppletAID(), appletInfo.getAppletVersion(),
				appletInfo.getAppPacketName(), appAction, oprResultReceiver,
				appletInfo.getIsNeedDomain());
		SeOprManager.getInstance().putSession(appletInfo.getAppletAID(),
				appletSession);
	}

	/**
	 * Does nothing for a null AID. A missing package logs NameNotFoundException, and a package
	 * with no ACTION_MAIN activity makes next() throw NoSuchElementException, which is also
	 * logged. In both cases no activity starts and the caller gets no signal.
	 */
	public void openPlug2(String appletAID, String appPacketName, int startMode) {
		LogUtil.logVerbose("excuteSeOpr()-goto-openPlug()-mode=" + startMode);
		if (appletAID != null) {
			CTWalletApplication.plugOpened = true;
			LogUtil.logVerbose("openPlug()-appletAID=" + appletAID);
			// 启动插件
			String AID = appletAID;

			try {
				PackageManager pm = activity.getPackageManager();

				PackageInfo p = pm.getPackageInfo(appPacketName, 0);
				Intent intent = new Intent(Intent.ACTION_MAIN, null);
				intent.setPackage(p.packageName);
				// The query is limited to the package but not to a launcher category, so the first
				// ACTION_MAIN activity returned is the one started.
				ResolveInfo info = (ResolveInfo) pm.queryIntentActivities(
						intent, 0).iterator().next();
				if (info != null) {
					String packageName = info.activityInfo.packageName;
					String className = info.activityInfo.name;

					Intent startPlug = new Intent(Intent.ACTION_MAIN);
					startPlug.putExtra("AID", AID);
					startPlug.putExtra("startMode", startMode);
					startPlug
							.setComponent(new ComponentName(packageName,
									className));

					activity.startActivity(startPlug);
				}
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			} catch (NoSuchElementException e) {
				e.printStackTrace();
			}
		}
	}

	public int getStatus() {
		return status;
	}

	/**
	 * Examples: isNeedDomain "1" with action "04" sets domainMode 0 and dispatches with start mode
	 * 0. isNeedDomain "0" with "01" shows the loading dialog and queries the server with the
	 * session id, and AuthStatusHandler continues from there. Action "02" dispatches with start
	 * mode 1, which ends in sendAppletOpr unless the app is preset.
	 */
	public void getAuthenStatus(AppletInfo appletInfo, String appAction,
			OprCallback oprCallback) {
		if (!CTWalletApplication.networkAvailable) {
			Toast.makeText(activity, R.string.toast_check_network,
					Toast.LENGTH_SHORT).show();
		} else {
			int ioprType = Integer.valueOf(appAction);
			String isNeedDomain = appletInfo.getIsNeedDomain();
			LogUtil.logVerbose("excuteGetAuthenStatus()-isNeedDomain="
					+ isNeedDomain);
			if (("1".equals(isNeedDomain) && ioprType == 1)
					|| ("1".equals(isNeedDomain) && ioprType == 4)) {
				LogUtil.logVerbose("excuteGetAuthenStatus()-if (1.equals(isNeedDomain) && ioprType == "
						+ ioprType + ")");
				domainMode = 0;
				dispatch(appletInfo, appAction, 0, oprCallback);
			} else if (ioprType == 1 || ioprType == 4) {
				showLoading();
				WebServiceConnection webServiceConnection = WebServiceConnection
						.getInstance(activity);
				AppletQueryThread queryThread = new AppletQueryThread(CTWalletApplication.sessionId,
						appletInfo, appAction, new AuthStatusHandler(this,
								appletInfo, appAction, oprCallback),
								webServiceConnection);
				queryThread.start();
			} else {
				dispatch(appletInfo, appAction, 1, oprCallback);
			}
		}
	}
}
