/*
 * Lists applets that have been downloaded to the wallet and whose Android package is still
 * installed, under a title bar with both side buttons hidden. onCreate sets up the view and calls
 * loadData. When offline, the list comes from the local database and message 100 goes to
 * UnloadHandler; when online, a card list request is sent with UnloadAppletsCallback while a
 * loading dialog is shown. updateData rebuilds appList from CTWalletApplication.downloadedApplets
 * and then creates or refreshes the adapter.
 */
package chinatelecom.mwallet.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import chinatelecom.mwallet.CTWalletApplication;
import chinatelecom.mwallet.R;
import chinatelecom.mwallet.apdu.AppletInfo;
import chinatelecom.mwallet.database.WalletDatabaseHelper;
import chinatelecom.mwallet.dialog.LoadingDialog;
import chinatelecom.mwallet.dialog.OneButtonDialog;
import chinatelecom.mwallet.network.CTWalletQueryManager;
import chinatelecom.mwallet.util.AppUtils;
import chinatelecom.mwallet.util.LogUtil;

import com.baidu.mobstat.StatService;

import java.util.ArrayList;

public class UnloadActivity extends Activity {
	private ListView listView;
	ArrayList<AppletInfo> appList;
	private LoadingDialog loadingDialog;
	private UnloadAdapter adapter;
	
	OneButtonDialog errorDialog;
	
	Handler handler = new UnloadHandler(this);

	private void loadData() {
		if(!CTWalletApplication.networkAvailable)
		{		
				// The shared downloadedApplets list is overwritten with the database contents
				// before the handler is told to proceed.
				CTWalletApplication.downloadedApplets = WalletDatabaseHelper.getInstance(getBaseContext()).queryAllDownloadedApplets2();
			handler.sendEmptyMessage(100);
		}
		else
		{
			showLoading();
			final UnloadAppletsCallback callback = new UnloadAppletsCallback(this);
			final CTWalletQueryManager manager = CTWalletQueryManager
					.getInstance(this);
			manager.requestCardList(callback);
		}
	}

	private void showLoading() {
		loadingDialog = LoadingDialog.newInstance(R.string.loading);
		loadingDialog.show(getFragmentManager(), "loadingDialog");
		// Dismissing the loading dialog runs UnloadRefreshCallback.
		loadingDialog.setDismissCallback(new UnloadRefreshCallback(this));
	}

	final void hideLoading() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	/**
	 * Maps a numeric card type to its name in the cardtypearrays resource; negative values and
	 * values past the last index give the "other" string. With a five-entry array, "2" yields
	 * entry 2 and "7" yields "other"; a non-numeric string makes Integer.valueOf throw
	 * NumberFormatException.
	 */
	public String getCardTypeName(String sCardtypeNumber) {
		int iCardtypeNumber = Integer.valueOf(sCardtypeNumber).intValue();
		return iCardtypeNumber < 0 ? this.getResources().getString(R.string.other) : iCardtypeNumber > (getResources().getStringArray(R.array.cardtypearrays).length - 1) ? this.getResources().getString(R.string.other) : getResources().getStringArray(R.array.cardtypearrays)[iCardtypeNumber];
	}

	public void updateData() {
		LogUtil.logVerbose("UnloadActivity-updateData");
		// appList is reused and cleared rather than replaced, and only applets whose package
		// AppUtils reports as installed are kept.
		if(appList == null){
			appList = new ArrayList<AppletInfo>();
		}
		if(appList != null){
			appList.clear();
		}
		for(int i = 0; i < CTWalletApplication.downloadedApplets.size(); i++){
			if(AppUtils.isPackageInstalled(this, CTWalletApplication.downloadedApplets.get(i).getAppPacketName())){
				appList.add(CTWalletApplication.downloadedApplets.get(i));
			}				
		}
		// The adapter is created on the first call and only notified afterwards; listView must
		// already be set, which onCreate does before loadData.
		if (adapter != null) {
			adapter.notifyDataSetChanged();		
		} else {
			adapter = new UnloadAdapter(this); 
			listView.setAdapter(adapter);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 0x2710 is request code 10000, and returning from that request rebuilds the list.
		if (requestCode == 0x2710) {
			updateData();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		final ActionBar action_bar = getActionBar();
		final View action_barView = View.inflate(this, R.layout.bar_layout,
				null);
		final View unloadButton = action_barView
				.findViewById(R.id.title_left);
		unloadButton.setVisibility(View.GONE);

		View delButton = action_barView.findViewById(R.id.title_right);
		delButton.setVisibility(View.GONE);
		final TextView delTextView = (TextView) action_barView
				.findViewById(R.id.title_center_text);
		delTextView.setText(R.string.unloadactivity_delete);
		final ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(
				ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
		action_bar.setCustomView(action_barView, layoutParams);
		
		setContentView(R.layout.found_set_unload);
		listView = ((ListView) findViewById(R.id.listView_uninstall));
		loadData();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The StatService pause and resume calls pair up so the Baidu mobstat library can track
		// time spent on this screen.
		StatService.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}
}
