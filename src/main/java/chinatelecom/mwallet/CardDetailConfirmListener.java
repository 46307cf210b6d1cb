/*
 * On dialog dismissal, calls isAvailable on the executor from the CTWalletQueryManager instance
 * for this activity; the returned value is not kept.
 */
package chinatelecom.mwallet;

import chinatelecom.mwallet.dialog.DismissCallback;
import chinatelecom.mwallet.network.CTWalletQueryManager;

class CardDetailConfirmListener implements DismissCallback {

	final CardDetailActivity activity;

	CardDetailConfirmListener(CardDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismissed() {
		CTWalletQueryManager.getInstance(activity).getExecutor().isAvailable();
	}

}
