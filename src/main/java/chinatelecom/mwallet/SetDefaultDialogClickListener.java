/*
 * OK button of the dialog SetDefaultCallback shows: it closes activity.confirmDialog and redraws
 * the detail from activity.appletInfo.
 */
package chinatelecom.mwallet;

import android.view.View;

class SetDefaultDialogClickListener implements View.OnClickListener {

	final SetDefaultCallback callback;

	SetDefaultDialogClickListener(SetDefaultCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onClick(View v) {
		callback.activity.confirmDialog.dismiss();
		callback.activity.showAppletDetail(callback.activity.appletInfo);
	}

}
