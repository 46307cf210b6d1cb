/*
 * Click handler that dismisses its OneButtonDialog and then finishes the activity held by the
 * AppletDetailHandler owner, so the screen behind the dialog closes too.
 */
package chinatelecom.mwallet;

import android.view.View;

import chinatelecom.mwallet.dialog.OneButtonDialog;

class DialogFinishListener implements View.OnClickListener {

	@Override
	public void onClick(View view) {
		dialog.dismiss();
		owner.activity.finish();
	}

	DialogFinishListener(AppletDetailHandler owner, OneButtonDialog dialog1) {
		this.owner = owner;
		dialog = dialog1;
	}

	final AppletDetailHandler owner;
	private final OneButtonDialog dialog;
}
