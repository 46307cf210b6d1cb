package chinatelecom.mwallet;

import chinatelecom.mwallet.dialog.DismissCallback;
import chinatelecom.mwallet.network.CTWalletQueryManager;

class LoadingDismissCallback implements DismissCallback {

	final RegisterActivity activity;

	LoadingDismissCallback(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismissed() {
		// As on the detail screens: isAvailable cancels the query manager's pending request.
		CTWalletQueryManager.getInstance(activity).getExecutor().isAvailable();
	}

}
