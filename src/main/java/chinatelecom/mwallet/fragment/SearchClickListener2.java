/*
 * Opens search over the card shop. A new SearchFragment, with the shop fragment as its target, is
 * added into find_container_new on the back stack so the back key removes it. The click is then
 * recorded with StatService and StatisticsFacade.
 */
package chinatelecom.mwallet.fragment;

import android.view.View;

import chinatelecom.mwallet.R;
import chinatelecom.mwallet.proxy.StatisticsFacade;

import com.baidu.mobstat.StatService;

class SearchClickListener2 implements View.OnClickListener {
	final CardShopFragment shopFragment;
	
	SearchClickListener2(CardShopFragment shopFragment){
		this.shopFragment = shopFragment;
	}
	@Override
	public void onClick(View v) {
		SearchFragment searchFragment = new SearchFragment();
		searchFragment.setTargetFragment(shopFragment, 0);
		android.support.v4.app.FragmentTransaction fragmentTransaction = shopFragment.getFragmentManager()
				.beginTransaction();
		fragmentTransaction.add(R.id.find_container_new,
				searchFragment);
		fragmentTransaction.addToBackStack((String) null);
		fragmentTransaction.commit();
		StatService.onEvent(shopFragment.getActivity(), "find_page_search", "pass", 1);//点击搜索按钮进入搜索界
		StatisticsFacade.recordEvent(v, "点击搜索", "");	
		
	}
}
