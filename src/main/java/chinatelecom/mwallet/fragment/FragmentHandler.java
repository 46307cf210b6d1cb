/*
 * Delivers every message to CardShopFragment.handleMessage, so all dispatch logic lives in the
 * fragment.
 */
package chinatelecom.mwallet.fragment;

import android.os.Handler;
import android.os.Message;

class FragmentHandler extends Handler{
	
	final CardShopFragment fragment;
	
	FragmentHandler(CardShopFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void handleMessage(Message msg){
		fragment.handleMessage(msg);
	}
}
