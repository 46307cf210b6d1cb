package chinatelecom.mwallet.activity;

import chinatelecom.mwallet.dialog.DismissCallback;
import chinatelecom.mwallet.network.CTWalletQueryManager;

/**
 * Dismiss callback bound to UnloadActivity. On dismissal it calls isAvailable on the executor of
 * the activity's CTWalletQueryManager instance.
 */
class UnloadRefreshCallback implements DismissCallback {

	final UnloadActivity activity;
	
	UnloadRefreshCallback(UnloadActivity unloadActivity)
    {
        activity = unloadActivity;
    }

	@Override
	public void onDismissed() {
		CTWalletQueryManager.getInstance(activity).getExecutor().isAvailable();
	}
}
