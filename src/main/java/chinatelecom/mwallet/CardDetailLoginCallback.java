/*
 * Answers the NFC help dialog on the card detail screen: cancelling finishes the activity, while
 * continuing calls openHelpActivity with false.
 */
package chinatelecom.mwallet;

import chinatelecom.mwallet.activity.NfcCallback;

class CardDetailLoginCallback implements NfcCallback {

	final CardDetailActivity activity;

	CardDetailLoginCallback(CardDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel() {
		activity.finish();
	}

	@Override
	public void onContinue() {
		activity.openHelpActivity(activity, false);
	}

}
