/*
 * OK button of the card detail error dialog shown for handler code 1 (msg_error_201): it closes
 * activity.confirmDialog and then finishes the activity.
 */
package chinatelecom.mwallet;

import android.view.View;

class CardDetailErrorCloseListener implements View.OnClickListener {

	final CardDetailHandler handler;

	CardDetailErrorCloseListener(CardDetailHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onClick(View v) {
		handler.activity.confirmDialog.dismiss();
		handler.activity.finish();
	}

}
