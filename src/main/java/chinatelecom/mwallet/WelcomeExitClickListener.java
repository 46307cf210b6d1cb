/*
 * Closes its one-button dialog and then finishes the activity held by the given
 * AppletDetailHandler; both steps run on every click.
 */
package chinatelecom.mwallet;

import android.view.View;

import chinatelecom.mwallet.dialog.OneButtonDialog;

class WelcomeExitClickListener implements View.OnClickListener {

	final AppletDetailHandler handler;

	private final OneButtonDialog dialog;

	WelcomeExitClickListener(AppletDetailHandler handler, OneButtonDialog dialog) {
		this.handler = handler;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		handler.activity.finish();
	}

}
