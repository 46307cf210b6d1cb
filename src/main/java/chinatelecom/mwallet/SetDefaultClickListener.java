/*
 * Handles a click by passing the held applet's AID to the card detail activity's queryPpseAid,
 * then logging one Baidu Mobile Stats event.
 */
package chinatelecom.mwallet;

import android.view.View;
import android.view.View.OnClickListener;

import chinatelecom.mwallet.applet2.AppletDetailRes;

import com.baidu.mobstat.StatService;

class SetDefaultClickListener implements OnClickListener {
	final CardDetailActivity activity;

	private final AppletDetailRes applet;
	
	SetDefaultClickListener(CardDetailActivity activity, AppletDetailRes applet) {
		this.activity = activity;
		this.applet = applet;
	}
	@Override
	public void onClick(View v) {
		activity.queryPpseAid(applet.getAppletAID());
		// Logged with label "pass" and count 1, and only reached after queryPpseAid returns.
		StatService.onEvent(activity, "my_card_detail_set_default_cli", "pass", 1);
	}
	
}
