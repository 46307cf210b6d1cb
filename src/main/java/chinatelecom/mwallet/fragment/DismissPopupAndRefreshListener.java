/*
 * Closes the shop fragment's result dialog and nulls the reference, broadcasts a store refresh
 * with ikey 1 and clears isAppletDownloading. resultDialog must still be set when the click
 * arrives.
 */
package chinatelecom.mwallet.fragment;

import android.content.Intent;
import android.view.View;

import chinatelecom.mwallet.CTWalletApplication;

class DismissPopupAndRefreshListener implements View.OnClickListener {
	final CardShopFragment shopFragment;

	DismissPopupAndRefreshListener(CardShopFragment shopFragment) {
		this.shopFragment = shopFragment;
	}

	@Override
	public void onClick(View v) {
		shopFragment.resultDialog.dismiss();
		shopFragment.resultDialog = null;
		Intent intent = new Intent(
				"chinatelecom.mwallet.toRefreshAppletStore");
		intent.putExtra("ikey", 1);
		shopFragment.getActivity().sendBroadcast(intent);
		CTWalletApplication.isAppletDownloading = false;
	}
}
