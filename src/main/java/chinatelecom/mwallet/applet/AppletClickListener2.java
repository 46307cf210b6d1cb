/*
 * Click handler for one applet row in FindListAdapter. It records a statistics event, then stops
 * early when NFC help is needed (showing a help dialog) or the network is down (showing a toast).
 * Type "6" applets go through UnionPlug, which first downloads its package if it is absent. Other
 * applets use the adapter's busy flag so only one action runs at a time, and show a confirmation
 * dialog first when the applet carries a message.
 */
package chinatelecom.mwallet.applet;

import android.view.View;
import android.widget.Toast;

import chinatelecom.mwallet.CTWalletApplication;
import chinatelecom.mwallet.R;
import chinatelecom.mwallet.applet2.AppletSearchResInfo;
import chinatelecom.mwallet.dialog.ConfirmDialog;
import chinatelecom.mwallet.proxy.StatisticsFacade;
import chinatelecom.mwallet.util.UnionPlug;

class AppletClickListener2 implements View.OnClickListener {
	private final AppletSearchResInfo applet;
	private final boolean needsUpdate;
	final FindListAdapter adapter;

	AppletClickListener2(final FindListAdapter adapter, AppletSearchResInfo applet, boolean needsUpdate) {
		this.adapter = adapter;
		this.applet = applet;
		this.needsUpdate = needsUpdate;
	}

	@Override
	public void onClick(View v) {
		StatisticsFacade.recordEvent(v, "点击" + applet.getAppletName() + adapter.getActionText(applet) + "按钮", "");

		if (CTWalletApplication.nfcHelpNeeded) {
			adapter.activity.showNfcDialog(new NfcHelpCallback(this));
			return;
		}
		if (!CTWalletApplication.networkAvailable) {
			Toast.makeText(adapter.activity, R.string.toast_check_network, Toast.LENGTH_SHORT).show();
			return;
		}
		if (applet.getAppletType().equals("6")) {
			AppletDownloadCallback downloadCallback = new AppletDownloadCallback(this);
			UnionPlug plug = UnionPlug.getInstance();
			plug.setListener(downloadCallback);
			if (plug.isApkExist(adapter.activity.getApplicationContext())) {
				plug.doUnionOperation(6, applet);
			} else {
				plug.downloadPlug(adapter.activity);
			}
			// This path does not hold the busy flag while the plug works, so the flag is cleared
			// right away.
			adapter.busy = false;
		} else if (!adapter.busy) {
			// Set before the action starts; callbacks such as EnterAppletCallback and
			// RefreshStoreCallback set it back to false when they finish.
			adapter.busy = true;
			final String msgStatus = applet.getMsgStatus();
			if ("1".equals(msgStatus)) {
				final ConfirmDialog dialog = ConfirmDialog.newInstanceWithMessage(R.string.msg_notify_title, applet.getMsgContent() + "", 0);
				dialog.setCancelListener(new DialogDismissListener(this, dialog));
				dialog.setOkListener(new DialogConfirmListener(this, dialog, applet, needsUpdate));
				dialog.show(adapter.activity.getFragmentManager(), "hhh");
				// Released as soon as the dialog is shown; DialogConfirmListener runs the action
				// only if the user presses OK.
				adapter.busy = false;
			} else {
				adapter.performAction(applet, needsUpdate);
			}
		}
	}
}
