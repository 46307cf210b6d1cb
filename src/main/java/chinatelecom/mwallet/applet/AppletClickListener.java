/*
 * Handles a click on the action button, checking in order. If NFC help is required, it shows the
 * NFC dialog. Otherwise, without a network it shows a toast. Otherwise, type 6 applets go through
 * UnionPlug, which either runs the operation or downloads the plug. Other applets must pass the
 * adapter's busy guard and then either show a confirm dialog with the applet's message or go
 * straight to performAction.
 */
package chinatelecom.mwallet.applet;

import android.view.View;
import android.widget.Toast;

import chinatelecom.mwallet.CTWalletApplication;
import chinatelecom.mwallet.R;
import chinatelecom.mwallet.applet2.AppletSearchResInfo;
import chinatelecom.mwallet.dialog.ConfirmDialog;
import chinatelecom.mwallet.dialog.ProgressDialog;
import chinatelecom.mwallet.util.LogUtil;
import chinatelecom.mwallet.util.UnionPlug;

/**
 * Click handler for an applet row's action button. needsUpdate is the version check result captured when
 * the row was bound.
 */
class AppletClickListener implements View.OnClickListener {
	private final AppletSearchResInfo applet;
	private final boolean needsUpdate;
	final AppletAdapter adapter;
	
	AppletClickListener(AppletAdapter adapter,AppletSearchResInfo applet,boolean needsUpdate){
		this.adapter = adapter;
		this.applet = applet;
		this.needsUpdate = needsUpdate;
	}

	@Override
	public void onClick(View v)
	{
		if (CTWalletApplication.useNfcNeedShow)
		{
			adapter.activity.showNfcDialog(new HelpNavigateListener(AppletClickListener.this));
		}
		else
		{
			if (!CTWalletApplication.networkAvailable)
			{
				Toast.makeText(adapter.activity, R.string.toast_check_network, Toast.LENGTH_SHORT).show();
			}
			else
			{
				// Type 6 applets bypass the busy guard completely.
				if (applet.getAppletType().equals("6"))
				{
					LogUtil.logVerbose("------------------union applet-----------------------------");
					ProgressDialog.newInstance(R.string.se_opr_applet_action_type0);
					DownloadCallback callback = new DownloadCallback(AppletClickListener.this);
					UnionPlug plug = UnionPlug.getInstance();
					// The listener is registered before the operation or download starts, so
					// progress and results reach this DownloadCallback.
					plug.setListener(callback);
					if (plug.isApkExist(adapter.activity.getApplicationContext()))
					{
						plug.doUnionOperation(6, applet);
					}
					else
					{
						plug.downloadPlug(adapter.activity);
					}
					adapter.busy = false;
				}
				else if (!adapter.busy)
				{
					// Set before any dialog or action, so a second click while performAction runs
					// is ignored.
					adapter.busy = true;
					if ("1".equals(applet.getMsgStatus()))
					{
						LogUtil.logVerbose("1.equals(applet.getMsgStatus())");
						String msgContent = applet.getMsgContent();
						final ConfirmDialog dialog = ConfirmDialog.newInstanceWithMessage(
								R.string.msg_notify_title, msgContent+"", 0);
						dialog.setCancelListener(new DismissListener(AppletClickListener.this,dialog));
						dialog.setOkListener(new ConfirmClickListener(AppletClickListener.this,dialog,applet,needsUpdate));

						dialog.show(adapter.activity.getFragmentManager(), "hhh");
						// show only posts the dialog, so busy is cleared straight away; the OK
						// button later calls performAction without setting busy.
						adapter.busy = false;
					}
					else
					{
						adapter.performAction(applet, needsUpdate);
					}
				}
			}
		}
	}
}
