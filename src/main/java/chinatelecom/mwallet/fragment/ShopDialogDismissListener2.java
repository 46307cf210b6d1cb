/*
 * Click listener that closes the OneButtonDialog given to its constructor; it keeps the card shop
 * fragment beside it, and a click does nothing else.
 */
package chinatelecom.mwallet.fragment;

import android.view.View;

import chinatelecom.mwallet.dialog.OneButtonDialog;

class ShopDialogDismissListener2 implements View.OnClickListener {
	final CardShopFragment shopFragment;
	private final OneButtonDialog dialog;

	ShopDialogDismissListener2(CardShopFragment shopFragment, OneButtonDialog dialog) {
		this.shopFragment = shopFragment;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
