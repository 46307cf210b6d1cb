/*
 * Shows the card shop: one horizontal row of applets per business type, built from a type list and
 * an applet list fetched through CTWalletQueryManager. Loading starts in onStart through
 * loadTypeInfo, which either requests the type list or, when a list is cached, posts 65521.
 * handleResultMessage turns 65521 into loadApplets, which either searches applets or, with cached
 * applets and no pending refresh, posts 65522; 65522 then builds the rows in refreshTypeViews. The
 * same method shows network error dialogs, applet download progress and the outcome of setting the
 * default applet, while the shared static CTWalletApplication.needRefresh flag decides when cached
 * data is reloaded.
 */
package chinatelecom.mwallet.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import chinatelecom.mwallet.AppletDetailActivity;
import chinatelecom.mwallet.CTWalletApplication;
import chinatelecom.mwallet.R;
import chinatelecom.mwallet.applet.AppletAdapter;
import chinatelecom.mwallet.applet2.AppletSearchResInfo;
import chinatelecom.mwallet.applet2.TypeInfo;
import chinatelecom.mwallet.appservice.OprResultReceiver;
import chinatelecom.mwallet.appservice.SeOprService;
import chinatelecom.mwallet.dialog.LoadingDialog;
import chinatelecom.mwallet.dialog.OneButtonDialog;
import chinatelecom.mwallet.dialog.ProgressDialog;
import chinatelecom.mwallet.network.CTWalletQueryManager;
import chinatelecom.mwallet.task.ResponseListener;
import chinatelecom.mwallet.util.LogUtil;
import chinatelecom.mwallet.util.AppletInfo;
import chinatelecom.mwallet.util.UnionPlug;
import chinatelecom.mwallet.widget.HorizontalListView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class ShopActivity extends WalletBaseActivity {

	WalletBaseActivity hostActivity;
	private LinearLayout cardShopLayout;
	/**
	 * reloadPending and responseReceived are both set by error codes 0 to 2, reloadPending alone
	 * by 65521 and responseReceived alone by 65522. Once both are true at the end of
	 * handleResultMessage, the loading dialog is hidden and both flags are cleared.
	 */
	public boolean reloadPending = false;
	public boolean responseReceived = false;
	LoadingDialog loadingDialog;

	/**
	 * The download error and success cases only build a dialog while this field is null, so each
	 * shows at most one dialog through it.
	 */
	OneButtonDialog unionErrorDialog = null;
	/**
	 * Becomes true once rows have been built; after that, onStart skips loading unless needRefresh
	 * is set.
	 */
	private boolean wasLoaded = false;

	/**
	 * Created by the first progress message of a download and cleared at 100 percent or on a
	 * download end message.
	 */
	private ProgressDialog downloadDialog;	
	
	Handler handler = new ShopMessageHandler(this);

	List<TypeInfo> typeList = null;
	List<AppletSearchResInfo> appletList = new ArrayList<AppletSearchResInfo>();
	ResponseListener appletCallback = new ShopDataListener(this);
	static int REQUEST_CODE = 10001;
	String defaultVersion = "0";
	/**
	 * Sent to the search request as a decimal string; onResume resets it to 1 on refresh.
	 */
	int pageIndex = 1;
	boolean hasMore = false;
	boolean unionOperate = false;

	private BroadcastReceiver refreshReceiver;
	/**
	 * The action matches the broadcasts sent in case 10000003, so this activity's own receiver
	 * hears them; onDestroy unregisters it.
	 */
	private void registerRefreshReceiver(Activity activity)
	{
		
		refreshReceiver = new ShopRefreshReceiver(this); 
		IntentFilter filter = new IntentFilter();
		filter.addAction("chinatelecom.mwallet.toRefreshAppletStore");
		activity.registerReceiver(refreshReceiver,filter);
	}

	void handleResultMessage(Message msg) {
		 // Returns early once the activity no longer has an application context.
		 if (getApplicationContext() == null) {
		 	return;
		 }
		 
		// Cleared before the switch, so in case 65521 loadApplets runs with needRefresh already
		// false and reuses a non-empty cached appletList instead of searching again.
		if (CTWalletApplication.needRefresh) {
			CTWalletApplication.needRefresh = false;

		}
		// One dialog is created up front for every message, but only cases 0 to 2 fill in a text
		// and show it.
		final OneButtonDialog helper = OneButtonDialog.newInstance(
				R.string.net_error_title, 0, R.string.net_error_btn_msg);

		switch (msg.what) {
		case 0:
			responseReceived = true;
			reloadPending = true;
			helper.setHintResId(R.string.msg_error_202);
			helper.setContentSize(
					(int) getResources().getDimension(
							R.dimen.dialog_onecheck_dialogDimens_width),
					(int) getResources().getDimension(
							R.dimen.dialog_onecheck_dialogDimens_height));
			helper.setOkListener(new ShopDialogDismissListener(this, helper));
			helper.show(getFragmentManager(), "error");
			break;
		case 1:
			responseReceived = true;
			reloadPending = true;
			helper.setHintResId(R.string.msg_error_201);
			helper.setContentSize(
					(int) getResources().getDimension(
							R.dimen.dialog_onecheck_dialogDimens_width),
					(int) getResources().getDimension(
							R.dimen.dialog_onecheck_dialogDimens_height));
			helper.setOkListener(new ShopDialogCloseListener(this, helper));
			helper.show(getFragmentManager(), "error");
			break;
		case 2:
			responseReceived = true;
			reloadPending = true;
			helper.setHintResId(R.string.msg_error_301);
			helper.setContentSize(
					(int) getResources().getDimension(
							R.dimen.dialog_onecheck_dialogDimens_width),
					(int) getResources().getDimension(
							R.dimen.dialog_onecheck_dialogDimens_height));
			helper.setOkListener(new ShopDialogHideListener(this, helper));

			helper.show(getFragmentManager(), "error");
			break;
		case 65521:
			// The type list is available, so fetch applets for the current page with an empty
			// keyword.
			reloadPending = true;
			loadApplets("", "" + pageIndex, defaultVersion);
			break;
		case 65522:
			CTWalletApplication.needRefresh = false;
			wasLoaded = true;
			// Rows are built only when a type list exists; responseReceived is still set and the
			// loading dialog hidden either way.
			if (typeList != null) {
				refreshTypeViews();
			}
			responseReceived = true;
			hideLoading();
			break;
		case 65523:
			Toast.makeText(getApplicationContext(), "没有更多结果了", Toast.LENGTH_SHORT)
					.show();
			break;
		case 10000001:
			LogUtil.logVerbose("handler-----10000001");
			// Progress messages are ignored unless a download is marked in progress.
			if(CTWalletApplication.isAppletDownloading){
				if(downloadDialog == null){
					downloadDialog = ProgressDialog.newInstance(R.string.se_opr_applet_action_type0);	
					downloadDialog.show(getFragmentManager(), "downloadprogress");
				}

				// msg.obj must be an Integer percentage; a value of 100 closes the dialog, so the
				// next download starts a fresh one.
				int progress = (Integer)msg.obj;
				downloadDialog.setProgress(progress);
				if(progress == 100){
					downloadDialog.dismiss();
					downloadDialog = null;				
				}			
			}
			break;	
		case 10000002:
			LogUtil.logVerbose("handler-----10000002");
			// Any progress dialog is closed first; the error dialog appears only while a download
			// is still marked in progress.
			if(downloadDialog != null ){
				downloadDialog.dismiss();				
				downloadDialog = null;		
			}
			if(CTWalletApplication.isAppletDownloading ){
				if(unionErrorDialog == null){
					unionErrorDialog = OneButtonDialog.newInstance(R.string.union_error_title, R.string.union_error_hint, R.string.union_error_btn_msg);	
					unionErrorDialog.show(getFragmentManager(), "download");
					unionErrorDialog.setOkListener(new ShopProgressDismissListener(this));
				}				
			}
			
			break;
		case 10000003:
			LogUtil.logVerbose("handler-----10000003");
			if(downloadDialog != null ){
				downloadDialog.dismiss();				
				downloadDialog = null;		
			}
			LogUtil.logVerbose("=====1AID"+CTWalletApplication.defaultAppletAid);

			// An empty default AID means no default applet is set yet. In that case msg.obj is
			// taken as the AID, the PPSE operation starts and a refresh broadcast with ikey 1 is
			// sent.
			if("".equals(CTWalletApplication.defaultAppletAid)){
				LogUtil.logVerbose("(CTWalletApplication.mDefaultAID)---handler");
				LogUtil.logVerbose("handler-----setThisAppletPPse");
				setThisAppletPpse((String)msg.obj);
				CTWalletApplication.defaultAppletSet = true;
				Intent updateIntent = new Intent("chinatelecom.mwallet.toRefreshAppletStore");
				updateIntent.putExtra("ikey", 1);
				getApplicationContext().sendBroadcast(updateIntent);
			}else{
				// With a default already set, an active download shows a success dialog; otherwise
				// only the refresh broadcast is sent.
				if(CTWalletApplication.isAppletDownloading){
					LogUtil.logVerbose("handler-----true");
					if(unionErrorDialog == null){
						unionErrorDialog = OneButtonDialog.newInstance(R.string.msg_notify_title, R.string.success, R.string.union_error_btn_msg);	
						unionErrorDialog.show(getFragmentManager(), "download");
						unionErrorDialog.setOkListener(new ShopRefreshClickListener(this));
					}

				}else{
					LogUtil.logVerbose("handler-----false");
					Intent updateIntent = new Intent("chinatelecom.mwallet.toRefreshAppletStore");
					updateIntent.putExtra("ikey", 1);
					getApplicationContext().sendBroadcast(updateIntent);	
				}
					
			}	
			break;
		default:
			break;
		}
		LogUtil.logVerbose("channel message recivev status " + responseReceived
				+ "---" + reloadPending);

		if (responseReceived && reloadPending) {
			hideLoading();
			responseReceived = false;
			reloadPending = false;
		}

	}
	
	void applyOrDownloadApplet(AppletSearchResInfo item, UnionPlug unionPlug) {
		// isDownload must parse as an integer, or Integer.valueOf throws NumberFormatException; 1
		// selects union operation 4 and any other value selects operation 1.
		if (Integer.valueOf(item.getIsDownload()).intValue() == 1) {
			unionPlug.doUnionOperation(4, item);
		} else {
			LogUtil.logVerbose("====do applyApplet=====");
			unionPlug.doUnionOperation(1, item);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_cardshop);
		hostActivity = this;
		// Broadcasts reach this receiver only between this registration and the unregister call in
		// onDestroy.
		registerRefreshReceiver(this);
		
		ActionBar bar = getActionBar();
		if (bar != null) {
			bar.setDisplayShowHomeEnabled(false);
			bar.setDisplayShowCustomEnabled(true);

			View barView = View.inflate(getApplicationContext(), R.layout.bar_layout, null);

			TextView centerView = (TextView) barView
					.findViewById(R.id.title_center_text);
			centerView.setText(R.string.fragment_title_find);
			// The right-hand title button gets the back listener and the left-hand one gets the
			// search listener.
			barView.findViewById(R.id.title_right).setOnClickListener(
					new ShopBackClickListener(this));
			barView.findViewById(R.id.title_left).setOnClickListener(
					new ShopSearchClickListener(this));
			bar.setCustomView(barView, new ActionBar.LayoutParams(
					ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
		}

		final Intent intent = getIntent();
		String channelType = intent.getStringExtra("channelType");
		// refreshTypeViews draws into this layout, so it must be set before any 65522 message is
		// handled.
		cardShopLayout = (LinearLayout) findViewById(R.id.layout_cardshop);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(refreshReceiver != null){
			unregisterReceiver(refreshReceiver);
		}
	}

	/***
	 * 加载应用信息
	 * 
	 * @param keywords
	 *            搜索关键字
	 * @param pageIndex
	 *            页序号
	 * @param version
	 *            版本
	 */
	void loadApplets(String keywords, String pageIndex, String version) {
		// Cached applets are reused unless a refresh is pending. The cached path posts 65522 right
		// away, while a network result arrives later through appletCallback.
		if (appletList.size() > 0 && !CTWalletApplication.needRefresh) {
			if (handler != null) {
				handler.sendEmptyMessage(65522);
			}
		} else {
			// When offline, a toast is shown and nothing is requested or posted, so the loading
			// state is left as it is.
			if (!CTWalletApplication.networkAvailable) {
				Toast.makeText(getApplicationContext(),
						R.string.toast_check_network, Toast.LENGTH_SHORT).show();
				return;
			}

			CTWalletQueryManager.getInstance(getApplicationContext()).requestAppSearch(appletCallback, keywords, pageIndex,
					version);
		}
	}

	void openAppletDetail(String aid, String version) {
		Intent intent = new Intent();
		intent.setClass(getApplicationContext(), AppletDetailActivity.class);
		intent.putExtra("appAID", aid);
		intent.putExtra("appletVersion", version);
		startActivity(intent);
	}

	private void setThisAppletPpse(String tag) {
		LogUtil.logVerbose("-----setThisAppletPPse-----");
		showLoading();
		// The ResultReceiver's Handler is created on the calling thread, so PpseSetListener runs
		// there when SeOprService reports back; operation type 9 is passed as a string together
		// with the AID.
		OprResultReceiver seOprResultReceiver = new OprResultReceiver(
				new Handler(), new PpseSetListener(this, tag));
		Intent seInitIntent = new Intent(getApplicationContext(),
				SeOprService.class);
		seInitIntent.putExtra("chinatelecom.mwallet.resultreceive",
				seOprResultReceiver);
		seInitIntent.putExtra("Se_Opr_Type",
				String.valueOf(9));
		seInitIntent.putExtra("Se_PPSE_AID", tag);
		getApplicationContext().startService(seInitIntent);
	}

	/***
	 * 加载业务类型
	 */
	private void loadTypeInfo() {
		LogUtil.logVerbose("ShopFragment--startLoadTypeInfo");
		// A cached type list skips the network and goes straight to the applet step via 65521;
		// only the network path shows the loading dialog here.
		if (typeList != null && typeList.size() > 0) {
			if (handler != null) {
				handler.sendEmptyMessage(65521);
			}
		} else {
			if (!CTWalletApplication.networkAvailable) {
				Toast.makeText(getApplicationContext(),R.string.toast_check_network, Toast.LENGTH_SHORT).show();
				return;
			}
			showLoading();
			CTWalletQueryManager.getInstance(getApplicationContext()).requestSessionList(appletCallback);
		}
	}

	final void showLoading() {
		// Only one loading dialog exists at a time; calls made while one is showing do nothing.
		if (loadingDialog == null) {
		loadingDialog = LoadingDialog.newInstance(R.string.loading);
		loadingDialog.setDismissCallback(new ShopDialogCloseCallback(this));
		loadingDialog.show(getFragmentManager(), "loadingDialog");
		}
	}

	final void hideLoading() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			// Clearing the field lets the next showLoading create a fresh dialog.
			loadingDialog = null;
		}
	}

	private void refreshTypeViews() {
		// Rows are rebuilt from scratch on each call.
		cardShopLayout.removeAllViews();
		
		// Working on a copy lets matched applets be removed without changing appletList. Each
		// applet lands in the first row whose type matches in typeList order, and applets that
		// match no row are not shown.
		List<AppletSearchResInfo> extraList = new ArrayList<AppletSearchResInfo>();
		extraList.addAll(appletList);
		System.currentTimeMillis();
		// Row order is decided by ShopItemComparator over AppletInfo. Each key carries the type's
		// position in typeList and its id.
		Map<AppletInfo, List<AppletSearchResInfo>> scmap = new TreeMap<AppletInfo, List<AppletSearchResInfo>>(new ShopItemComparator(this));

		// Example: for type ids 0, 1, 6 and 3 in that order, with applets of types 1, 6, 3 and 5,
		// row key (1, "1") takes the type 1 and type 6 applets and key (3, "3") takes the type 3
		// applet. The type 5 applet stays in extraList and is never shown.
		for (int i0 = 0; i0 < typeList.size(); i0++) {
			final TypeInfo item = typeList.get(i0);
			// types "0" and "6" get no row; type "6" shows the plug-in zone link
			String aid = item.getTypeID();
			System.out.println("applet info=>" + aid + item.getTypeName());
			if ("0".equals(aid) || "6".equals(aid)) {
				// Once any type "6" has been seen, unionOperate stays true, since this
				// OR-assignment is its only write.
				unionOperate |= "6".equals(aid);
				continue;
			} else if(aid.equals("6"))
				aid = "1";

			AppletInfo info = new AppletInfo();
			info.setVersion(i0);
			info.setAid(aid);

			// A key that the comparator treats as equal reuses its existing list; otherwise a new
			// empty list is stored.
			List<AppletSearchResInfo> filteredapplets = scmap.get(info);
			if (filteredapplets == null) {
				filteredapplets = new ArrayList<AppletSearchResInfo>();
				scmap.put(info, filteredapplets);
			}

			for (Iterator<AppletSearchResInfo> it = extraList.iterator(); it
					.hasNext();) {
				AppletSearchResInfo temp = it.next();
				String type = temp.getAppletType();
				// type "1" also collects applets of type "6"
				if ("1".equals(aid)
						&& ("1".equals(type) || "6".equals(type))) {
					filteredapplets.add(temp);
					it.remove();
				} else if (aid.equals(temp.getAppletType())) {
					filteredapplets.add(temp);
					it.remove();
				}
			}
		}

		final Iterator<Map.Entry<AppletInfo, List<AppletSearchResInfo>>> iterator = scmap
				.entrySet().iterator();
		while (iterator.hasNext()) {
			final Map.Entry<AppletInfo, List<AppletSearchResInfo>> xx = iterator
					.next();
			System.out.println("key" + xx.getKey().getAid());
			System.out.println("value" + xx.getValue());

		}

		// position counts only the rows actually added, so the first non-empty row is the one that
		// gets the union link and the more link.
		int position = 0;
		final Iterator<Map.Entry<AppletInfo, List<AppletSearchResInfo>>> iterator2 = scmap
				.entrySet().iterator();
		while (iterator2.hasNext()) {
			final Map.Entry<AppletInfo, List<AppletSearchResInfo>> xx = iterator2
					.next();
			final List<AppletSearchResInfo> item = xx.getValue();
			if (item != null && item.size() > 0) {
				final View appsView = View
						.inflate(getApplicationContext(), R.layout.list_cardshop_type, null);
				final TextView nameView = (TextView) appsView
						.findViewById(R.id.item_list_name);

				// The row title comes from the type whose id equals the first applet's type, so
				// row "1" shows type 6's name when a type 6 applet comes first. If no type
				// matches, the inflated layout keeps its own text.
				for (int i0 = 0; i0 < typeList.size(); i0++) {
									
					if (typeList.get(i0)
							.getTypeID()
							.equals(item.get(0).getAppletType())) {

						nameView.setText(typeList.get(i0).getTypeName()
								.toString());
						break;
					}
				}
								
				final HorizontalListView appsListView = (HorizontalListView) appsView
						.findViewById(R.id.item_list_type);

				if (position == 0) {
					if(unionOperate){
						appsView.findViewById(R.id.text_union_operate).setVisibility(View.VISIBLE);
					}
					// The click listener is attached even when the union link stays hidden.
					appsView.findViewById(R.id.text_union_operate).setOnClickListener(new ShopNfcClickListener(this));
					
					appsView.findViewById(R.id.cardshop_more_text).setVisibility(View.VISIBLE);
					appsView.findViewById(R.id.cardshop_more_arrow).setVisibility(View.VISIBLE);
					appsView.findViewById(R.id.cardshop_more_text).setOnClickListener(new FindClickListener(this));
				}
				
				// Each row's adapter receives the full type list, the row's applets and this
				// activity's handler.
				appsListView.setAdapter(new AppletAdapter(this,typeList, item, handler));
				
				appsListView
						.setOnItemClickListener(new AppletItemClickListener2(this));
				
				// Adding at index position keeps the rows in comparator order.
				cardShopLayout.addView(appsView, position);
				position++;
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		LogUtil.logVerbose("onResume");
		// On refresh, the page index returns to 1 before applets are reloaded; onStart, which runs
		// first, may already have started loading types.
		if(CTWalletApplication.needRefresh){
			pageIndex = 1;
			LogUtil.logInfo("fragment find onResume");
			loadApplets("", "" + pageIndex, defaultVersion);
		}
	}

	@Override
	public void onStart() {
		LogUtil.logVerbose("onStart");
		// Types load on the first start and again whenever needRefresh is set; this happens before
		// super.onStart() is called.
		if (CTWalletApplication.needRefresh || !wasLoaded) {
			loadTypeInfo();
		}

		super.onStart();
	}

}
