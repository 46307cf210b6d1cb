/*
 * Finishes the hosting activity when clicked, then records the click with the clicked view through
 * StatisticsFacade.
 */
package chinatelecom.mwallet.fragment;

import android.view.View;

import chinatelecom.mwallet.proxy.StatisticsFacade;

class BackClickListener implements View.OnClickListener{
	final CardShopFragment shopFragment;
	
	BackClickListener(CardShopFragment shopFragment){
		this.shopFragment = shopFragment;
	}
	@Override
	public void onClick(View v) {
		shopFragment.getActivity().finish();
		StatisticsFacade.recordEvent(v, "点击返回", "");			
	}
}
