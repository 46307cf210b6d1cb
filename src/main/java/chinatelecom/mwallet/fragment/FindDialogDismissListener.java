/*
 * OK-button listener that FindPageHandler attaches to its error dialog for code 101; a click only
 * dismisses that same dialog instance.
 */
package chinatelecom.mwallet.fragment;

import android.view.View;

import chinatelecom.mwallet.dialog.OneButtonDialog;

class FindDialogDismissListener implements View.OnClickListener {
	final FindPageHandler findHandler;
	private final OneButtonDialog dialog;

	FindDialogDismissListener(FindPageHandler findHandler, OneButtonDialog dialog) {
		this.findHandler = findHandler;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
