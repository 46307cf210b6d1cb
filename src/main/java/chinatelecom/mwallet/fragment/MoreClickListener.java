/*
 * Opens ChooseActivity from the "more" link on the first shop section, passing activitycode and
 * channelType as the string "0"; it is started through the fragment.
 */
package chinatelecom.mwallet.fragment;

import android.content.Intent;
import android.view.View;

import chinatelecom.mwallet.activity.ChooseActivity;

class MoreClickListener implements View.OnClickListener{
	
	final CardShopFragment fragment;
	public MoreClickListener(CardShopFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(fragment.getActivity(), ChooseActivity.class);   
        //使用Extras传递值  
        intent.putExtra("activitycode", "0");
        intent.putExtra("channelType", "0");
        fragment.startActivity(intent);
	}

}
