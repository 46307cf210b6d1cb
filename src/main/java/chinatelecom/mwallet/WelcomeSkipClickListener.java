package chinatelecom.mwallet;

import android.support.v4.view.ViewPager;
import android.view.View;

class WelcomeSkipClickListener implements View.OnClickListener {
	final WelcomeActivity activity;

	private final ViewPager pager;

	WelcomeSkipClickListener(WelcomeActivity activity, ViewPager pager) {
		this.activity = activity;
		this.pager = pager;
	}

	@Override
	public void onClick(View v) {
		// Hides the pager for good, then continues through openNfc2 with true.
		CTWalletApplication.saveGuideShown(activity);
		pager.setVisibility(View.GONE);
		activity.openNfc2(true);
	}

}
