/*
 * Runs when the loading dialog reports its dismissal: it queries the query manager's executor for
 * availability and clears the fragment's dialog reference.
 */
package chinatelecom.mwallet.fragment;

import chinatelecom.mwallet.dialog.DismissCallback;
import chinatelecom.mwallet.network.CTWalletQueryManager;

class LoadingDismissListener implements DismissCallback{
	
	final CardShopFragment fragment;

	LoadingDismissListener(CardShopFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void onDismissed() {
		CTWalletQueryManager manager = CTWalletQueryManager.getInstance(fragment.getActivity());
		manager.getExecutor().isAvailable();
		// Clearing the field matters because showLoadingDialog creates a new dialog only when this
		// field is null.
		if(fragment.loadingDialog != null){
			fragment.loadingDialog.dismiss();
			fragment.loadingDialog = null;
		}
	}

}
