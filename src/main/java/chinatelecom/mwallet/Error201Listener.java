/*
 * OK handler for RegisterHandler message 1, which GpacFetchTask posts on ConnectException and
 * RegisterPollTask posts on a null reply; it closes the dialog and finishes RegisterActivity.
 */
package chinatelecom.mwallet;

import android.view.View;

import chinatelecom.mwallet.dialog.OneButtonDialog;

class Error201Listener implements View.OnClickListener {

	@Override
	public void onClick(View view) {
		dialog.dismiss();
		handler.activity.finish();
	}

	Error201Listener(RegisterHandler handler, OneButtonDialog dialog1) {
		this.handler = handler;
		dialog = dialog1;
	}

	final RegisterHandler handler;
	private final OneButtonDialog dialog;
}
