/*
 * Closes the shop fragment's result dialog and nulls the reference; resultDialog must still be set
 * when the click arrives.
 */
package chinatelecom.mwallet.fragment;

import android.view.View;

class DismissPopupClickListener implements View.OnClickListener {
	final CardShopFragment shopFragment;
	
	DismissPopupClickListener(CardShopFragment shopFragment){
		this.shopFragment = shopFragment;
	}

	@Override
	public void onClick(View v) {
		shopFragment.resultDialog.dismiss();
		shopFragment.resultDialog = null;
	}
}
