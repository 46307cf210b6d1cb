/*
 * Hosts one of three fragments, chosen by the "activitycode" intent extra, and reacts to results
 * from screens started for an applet. onCreate creates a SeOprExecutor and, for codes 0, 1 and 2,
 * puts the matching fragment into the container and records a statistics event. onActivityResult
 * works on the static SeOprExecutor.currentApplet, which is set before the result arrives, and
 * every path through it leaves that field null.
 */
package chinatelecom.mwallet.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import chinatelecom.mwallet.R;
import chinatelecom.mwallet.apdu.AppletSession;
import chinatelecom.mwallet.appservice.SeOprManager;
import chinatelecom.mwallet.connection.SeOprExecutor;
import chinatelecom.mwallet.fragment.CardShopFragment;
import chinatelecom.mwallet.fragment.FindFragment;
import chinatelecom.mwallet.fragment.FindPageFragment;
import chinatelecom.mwallet.proxy.StatisticsFacade;
import chinatelecom.mwallet.proxy.StatusCodes;
import chinatelecom.mwallet.util.LogUtil;

public class ChooseActivity extends WalletBaseActivity {

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// For request code 10000 the pending applet is launched in mode 0 only on RESULT_OK;
		// either way it is cleared and nothing else runs.
		if (requestCode == 10000) {
			if (SeOprExecutor.currentApplet != null) {
				if (resultCode == Activity.RESULT_OK) {
					appletHandler.launchApplet(SeOprExecutor.currentApplet, 0);
					SeOprExecutor.currentApplet = null;
				}
			}
			SeOprExecutor.currentApplet = null;
			return;
		}
		if (SeOprExecutor.currentApplet != null) {
			// Maps the request code to an open mode: 1 stays 1, 4 becomes 2, and any other code is
			// passed through unchanged. Example: request code 4 passes mode 2 to openPlug2.
			int mode = requestCode;
			if (requestCode == 1) {
				mode = 1;
			} else if (requestCode == 4) {
				mode = 2;
			}
			String aid = SeOprExecutor.currentApplet.getAppletAID();
			if (aid != null) {
				AppletSession session = SeOprManager.getInstance().getSession(aid);
				// A null preset or domain flag counts as "0"; a non-numeric value would throw
				// NumberFormatException.
				int isPresetApp = Integer.valueOf(SeOprExecutor.currentApplet.getIsPresetApp()!=null?SeOprExecutor.currentApplet.getIsPresetApp():"0");
				// Preset applets always open with mode 0, ignoring the mapped mode.
				if(isPresetApp == 1){
					appletHandler.openPlug2(session.getAppId(), session.getCardId(), 0);
					SeOprExecutor.currentApplet = null;
					return;
				}
				int isNeedDomain = Integer.valueOf(SeOprExecutor.currentApplet.getIsNeedDomain()!=null?SeOprExecutor.currentApplet.getIsNeedDomain():"0");
				if(isNeedDomain == 1){
					appletHandler.openPlug2(session.getAppId(), session.getCardId(), mode);
					SeOprExecutor.currentApplet = null;
					return;
				}
				// Otherwise the executor's domain mode decides: any value other than 1 opens
				// directly with the mapped mode, while 1 hands the AID to
				// SeOprManager.sendAppletOpr and leaves the clearing to the final line.
				if(appletHandler.getDomainMode()!= 1){
					appletHandler.openPlug2(session.getAppId(), session.getCardId(), mode);
					SeOprExecutor.currentApplet = null;
				} else {
					SeOprManager.getInstance().sendAppletOpr(aid);
				}
			}
		}
		SeOprExecutor.currentApplet = null;
	}

	private SeOprExecutor appletHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose);
		getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

		FindFragment mFindFragment = new FindFragment();
		FindPageFragment mFindPageFragment = new FindPageFragment();
		CardShopFragment mCardShopFragment = new CardShopFragment();
		android.support.v4.app.FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		String data = getIntent().getStringExtra("activitycode");
		// parseInt throws if the extra is missing or not numeric; a code outside 0 to 2 leaves the
		// transaction uncommitted and shows no fragment.
		int code = Integer.parseInt(data);
		LogUtil.logInfo("choose code:>>>"+code);
		// Must exist before any result arrives, since onActivityResult calls it.
		appletHandler = new SeOprExecutor(this);
		switch (code) {
			case 0:
				ft.replace(R.id.choose_activity, mFindFragment);
				ft.commit();
				//-----自定义统计-----
				StatisticsFacade.recordEvent(null,"\ufffd\ufffd\ufffd\ufffdfindFragment","");
				break;
			case 1:
				ft.replace(R.id.choose_activity, mFindPageFragment);
				ft.commit();
				//-----自定义统计-----
				StatisticsFacade.recordEvent(null,"\ufffd\ufffd\ufffd\ufffduserFragment","");
				break;
			case 2:
				ft.replace(R.id.choose_activity, mCardShopFragment);
				ft.commit();
				//-----自定义统计-----
				StatisticsFacade.recordEvent(null,"\ufffd\ufffd\ufffd\ufffdshopFragment","");
				break;
		}
		// Any exception from this statistics call is caught and ignored so it cannot interrupt
		// onCreate.
		try {
			StatisticsFacade.recordWithResult(this, (short)28,StatusCodes.STATUS_OK,StatusCodes.STATUS_OTHER, StatusCodes.STATUS_INVALID);
		}catch (Exception e){
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatisticsFacade.recordPage(getClass().getName());
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatisticsFacade.stop();
	}
}
