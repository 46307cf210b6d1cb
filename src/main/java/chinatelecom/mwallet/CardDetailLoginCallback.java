package chinatelecom.mwallet;

import chinatelecom.mwallet.activity.PromptCallback;

class CardDetailLoginCallback implements PromptCallback {

	final CardDetailActivity activity;

	CardDetailLoginCallback(CardDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel() {
		// Declining login closes the card detail page. Continue opens login with false.
		activity.finish();
	}

	@Override
	public void onContinue() {
		activity.openLoginPage(activity, false);
	}

}
