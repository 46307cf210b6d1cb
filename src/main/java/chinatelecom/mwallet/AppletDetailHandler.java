/*
 * Runs on the handler's thread and turns a result message into UI for the applet detail screen:
 * codes 0, 1 and 2 each show a one-button error dialog with its own hint and OK action, and 65535
 * fills the screen from the AppletDetailRes it carries. Whatever the code, the activity's loading
 * dialog is dismissed afterwards.
 */
package chinatelecom.mwallet;

import android.os.Handler;
import android.os.Message;

import chinatelecom.mwallet.applet2.AppletDetailRes;
import chinatelecom.mwallet.connection.ImageLoader;
import chinatelecom.mwallet.dialog.OneButtonDialog;
import chinatelecom.mwallet.util.CryptoUtils;

class AppletDetailHandler extends Handler {
	final AppletDetailActivity activity;
	
	AppletDetailHandler(AppletDetailActivity activity) {
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {
		// The dialog is built for every message, but only the three error cases show it.
		OneButtonDialog cd = OneButtonDialog.newInstance(R.string.net_error_title, 
				0, R.string.msg_i_know);
		switch (msg.what) {
		case 0:
			cd.setHintResId(R.string.msg_error_202);
			cd.setOkListener(new WelcomeExitClickListener(this, cd));
			cd.show(activity.getFragmentManager(), "error");
			break;
		case 1:
			cd.setHintResId(R.string.msg_error_201);
			cd.setOkListener(new DialogFinishListener(this, cd));
			cd.show(activity.getFragmentManager(), "error");
			break;
		case 2:
			cd.setHintResId(R.string.msg_error_301);
			cd.setOkListener(new WelcomeBackClickListener(this, cd));
			cd.show(activity.getFragmentManager(), "error");
			break;
		case 65535:
			// For this code msg.obj must be an AppletDetailRes, or the cast throws
			// ClassCastException. The description and icon fields arrive base64-encoded and are
			// decoded before use.
			activity.appletInfo = (AppletDetailRes)msg.obj;
			activity.instructionsView.setText(CryptoUtils.base64Decode(activity.appletInfo.getAppDesc()));
			// The decoded icon value is put in the view's tag before display() is called with that
			// same view.
			activity.logoView.setTag(CryptoUtils.base64Decode(activity.appletInfo.getAppletIcon()));
			ImageLoader.getInstance().display(activity.logoView, 
					activity, new SetImageCallback(this));
			// The label is recomputed from the new applet info before it is copied onto the
			// button.
			activity.updateOperationLabel();
			activity.operationButton.setText(activity.operationLabel);
			break;
		}
		activity.dismissLoadingDialog();
	}
	
	
}
