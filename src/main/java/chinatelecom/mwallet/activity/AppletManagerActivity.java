/*
 * Shows the applets already downloaded to the device in a list and lets the user manage them.
 * onCreate builds the title bar and calls requestAppletList, which either starts SeOprService with
 * operation type "10" or goes straight to loadAppletList. loadAppletList fills the shared applets
 * list in one of two ways: offline, it reads the local database and posts message 100 to
 * messageHandler; online, it sends a card-list request answered through AppletListCallback. A
 * loading dialog is shown before each service request, with an AppletRefreshCallback as its
 * dismiss callback. Results from other screens arrive in onActivityResult, which removes a deleted
 * applet or refreshes the adapter.
 */
package chinatelecom.mwallet.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import chinatelecom.mwallet.CTWalletApplication;
import chinatelecom.mwallet.R;
import chinatelecom.mwallet.apdu.AppletDownloadedInfo;
import chinatelecom.mwallet.appservice.OprResultReceiver;
import chinatelecom.mwallet.appservice.SeOprService;
import chinatelecom.mwallet.database.WalletDatabaseHelper;
import chinatelecom.mwallet.dialog.LoadingDialog;
import chinatelecom.mwallet.dialog.OneButtonDialog;
import chinatelecom.mwallet.network.CTWalletQueryManager;
import chinatelecom.mwallet.util.LogUtil;

import com.baidu.mobstat.StatService;

import java.util.ArrayList;
import java.util.List;

public class AppletManagerActivity extends WalletBaseActivity {

	OneButtonDialog helper;
	boolean isLoading = false;
	com.d.a.a.a.d downloader;
	AppletListAdapter adapter;
	Handler messageHandler = new AppletManagerHandler(this);
	/**
	 * Backing list handed to the adapter; the offline branch of loadAppletList clears and refills
	 * this same object rather than replacing it.
	 */
	List<AppletDownloadedInfo> applets = new ArrayList<AppletDownloadedInfo>();

	private ListView listView;

	/**
	 * Calls a() on downloader with the applet's AID and version; a RemoteException is printed and
	 * swallowed, so the caller never sees it.
	 */
	private void uninstallApplet(AppletDownloadedInfo applet, final com.d.a.a.a.d downloader) {
		try {
			downloader.a(applet.getAppletAID(), applet.getAppletVersion());
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows the loading dialog, then starts SeOprService with operation type "9" and the chosen
	 * AID; AppletSetDefaultCallback, which also keeps defaultAid, receives the result.
	 */
	final void queryPpseAid(String defaultAid) {
		showLoadingDialog();
		OprResultReceiver mOprLaunchReceiver = new OprResultReceiver(new Handler(), new AppletSetDefaultCallback(this, defaultAid));
		Intent intent = new Intent(AppletManagerActivity.this, SeOprService.class);
		intent.putExtra("chinatelecom.mwallet.resultreceive", mOprLaunchReceiver);
		intent.putExtra("Se_Opr_Type", String.valueOf(9));
		intent.putExtra("Se_PPSE_AID", defaultAid);
		startService(intent);
	}

	private void requestAppletList() {
		showLoadingDialog();
		// When seServiceEnabled is false the service round trip is skipped and the list loads
		// directly; otherwise DefaultCardInfoListener receives the type "10" result.
		if (CTWalletApplication.seServiceEnabled) {
			OprResultReceiver mOprLaunchReceiver = new OprResultReceiver(new Handler(), new DefaultCardInfoListener(this));
			Intent intent = new Intent(getApplicationContext(), SeOprService.class);
			intent.putExtra("chinatelecom.mwallet.resultreceive", mOprLaunchReceiver);
			intent.putExtra("Se_Opr_Type", String.valueOf(10));
			getApplicationContext().startService(intent);
		} else {
			loadAppletList();
		}
	}

	final void loadAppletList() {//请求终端已下载的applet
		// Offline, the list comes from the local database; online, the request goes to
		// CTWalletQueryManager and AppletListCallback handles the answer.
		if (!CTWalletApplication.networkAvailable) {
			if (applets != null && applets.size() > 0) applets.clear();
			applets.addAll(WalletDatabaseHelper.getInstance(getBaseContext()).queryAllDownloadedApplets2());
			// Removes only the first entry matching either fixed AID, then stops scanning.
			for (int i = 0; i < applets.size(); i++) {
				if (applets.get(i).getAppletAID().equals("D1560000401000200000000100000000") || applets.get(i).getAppletAID().equals("D1560000401000300000000100000000")) {
					applets.remove(i);
					break;
				}
			}
			// Moves the entry whose AID equals CTWalletApplication.defaultAppletAid to the front
			// by a swap; a one-entry list stops at once. Example: [A, B, C] with default C swaps
			// indices 0 and 2, giving [C, B, A].
			for (int i = 0; i < applets.size(); i++) {
				String appletName = applets.get(i).getAppletName();
				String appletAid = applets.get(i).getAppletAID();
				LogUtil.logVerbose("AppletManagerActivity-requestMyAppletsList()-!hasYizhifuApplet-for-appName=" + appletName);
				if (applets.size() == 1) {
					break;
				}
				if (CTWalletApplication.defaultAppletAid.equals(appletAid)) {
					LogUtil.logVerbose("AppletManagerActivity-requestMyAppletsList()-after queryDB-hasYizhifuApplet-for-else if-i=" + i);
					java.util.Collections.swap(applets, 0, i);
					break;
				}
			}
			messageHandler.sendEmptyMessage(100);
		} else {
			AppletListCallback callback = new AppletListCallback(this);
			CTWalletQueryManager.getInstance(this).requestCardList(callback);
		}
	}

	private LoadingDialog loadingDialog;

	/**
	 * Each call creates a new dialog and overwrites loadingDialog, so hideLoadingDialog dismisses
	 * only the most recent one.
	 */
	private void showLoadingDialog() {
		loadingDialog = LoadingDialog.newInstance(R.string.loading);
		loadingDialog.show(getFragmentManager(), "loadingDialog");
		loadingDialog.setDismissCallback(new AppletRefreshCallback(this));
	}

	final void hideLoadingDialog() {
		if (loadingDialog != null) loadingDialog.dismiss();
	}

	/**
	 * Maps a numeric card type to an entry of the cardtypearrays resource; negative or
	 * out-of-range values give the "other" string. Example: with a 5-entry array, "2" gives entry
	 * 2 and "5" gives "other". A non-numeric string throws NumberFormatException from
	 * Integer.valueOf.
	 */
	public String getCardTypeName(String cardType) {//表示卡的类型
		int type = Integer.valueOf(cardType);
		if (type < 0) {
			return getResources().getString(R.string.other);
		} else if (type < getResources().getStringArray(R.array.cardtypearrays).length) {
			return getResources().getStringArray(R.array.cardtypearrays)[type];
		} else {
			return getResources().getString(R.string.other);
		}
	}


	/**
	 * The first call creates the adapter over applets and sets the item click listener; later
	 * calls only notify, relying on applets still being the same list object.
	 */
	public void initAppletListView() {
		LogUtil.logVerbose("AppletManagerActivity-initAppletListView");
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		} else {
			adapter = new AppletListAdapter(this, applets);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new AppletItemClickListener3(this));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only results carrying an "oper" extra are handled. "set_delete" with an AID removes that
		// applet from the database and the list; "set_delete" without one reloads everything;
		// "set_default" just refreshes the view.
		if (data != null) {
			String oper = data.getStringExtra("oper");
			if (oper != null) {
				if ("set_delete".equals(oper)) {
					String aid = data.getStringExtra("delete_aid");
					if (aid != null) {
						AppletDownloadedInfo deletedApplet = null;
						for (AppletDownloadedInfo app : applets) {
							if (aid.equals(app.getAppletAID())) {
								deletedApplet = app;
								break;
							}
						}
						// An AID not in the list leaves both the database and the list untouched.
						if (deletedApplet == null) return;
						WalletDatabaseHelper dbHelper = WalletDatabaseHelper.getInstance(getBaseContext());
						dbHelper.deleteDownloadedApplet2(aid);
						applets.remove(deletedApplet);
						adapter.notifyDataSetChanged();//更新数据
					} else {
						requestAppletList();
					}
				} else if ("set_default".equals(oper)) {
					if (adapter != null) adapter.notifyDataSetChanged();//更新数据
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		View barLayout = View.inflate(this, R.layout.bar_layout, null);
		barLayout.findViewById(R.id.title_left).setVisibility(View.GONE);
		barLayout.findViewById(R.id.title_right).setVisibility(View.GONE);
		TextView title = (TextView) barLayout.findViewById(R.id.title_center_text);
		title.setText(R.string.applet_manager_activity);
		actionBar.setCustomView(barLayout, new ActionBar.LayoutParams(
				ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
		setContentView(R.layout.found_applet_manager);
		listView = (ListView) findViewById(R.id.listView_uninstall);
		// Runs after listView is bound, because initAppletListView later sets the adapter on it.
		requestAppletList();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with StatService.onResume below so the statistics library can track time spent on
		// this screen.
		StatService.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}
}
