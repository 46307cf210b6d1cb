/*
 * OK button of the card detail error dialog shown for handler code 0 (msg_error_202): it closes
 * activity.confirmDialog and then finishes the activity.
 */
package chinatelecom.mwallet;

import android.view.View;

class CardDetailError202CloseListener implements View.OnClickListener {

	final CardDetailHandler handler;

	CardDetailError202CloseListener(CardDetailHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onClick(View v) {
		handler.activity.confirmDialog.dismiss();
		handler.activity.finish();
	}

}
