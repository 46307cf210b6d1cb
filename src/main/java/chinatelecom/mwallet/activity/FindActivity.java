/*
 * Shows a paged list of applets filtered by type, with a pull-to-load list and a title bar whose
 * centre text opens a dropdown of type tabs. onCreate calls loadAppletTypes. Both the type request
 * and the list request answer through storeCallback, and those answers reach the handler through
 * the refreshing and pending flags. buildTabs makes one tab per type and selects one.
 * onTabSelected then resets paging and calls loadApplets, and handleAppletList merges each
 * returned page into applets. The tab named 银联专区 is handed to UnionPlug instead of loading a list.
 * Refresh decisions depend on the shared CTWalletApplication flags needRefresh, networkAvailable
 * and cardListChanged.
 */
package chinatelecom.mwallet.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import chinatelecom.mwallet.AppletDetailActivity;
import chinatelecom.mwallet.CTWalletApplication;
import chinatelecom.mwallet.R;
import chinatelecom.mwallet.applet.FindListAdapter;
import chinatelecom.mwallet.applet2.AppletSearchRes;
import chinatelecom.mwallet.applet2.AppletSearchResInfo;
import chinatelecom.mwallet.applet2.TypeInfo;
import chinatelecom.mwallet.appservice.OprResultReceiver;
import chinatelecom.mwallet.appservice.SeOprService;
import chinatelecom.mwallet.dialog.LoadingDialog;
import chinatelecom.mwallet.dialog.OneButtonDialog;
import chinatelecom.mwallet.dialog.ProgressDialog;
import chinatelecom.mwallet.network.CTWalletQueryManager;
import chinatelecom.mwallet.task.ResponseListener;
import chinatelecom.mwallet.util.AppBootstrap;
import chinatelecom.mwallet.util.LogUtil;
import chinatelecom.mwallet.util.UnionPlug;
import chinatelecom.mwallet.widget.CiPullListView;

import com.baidu.mobstat.StatService;
import com.d.a.a.a.d;

import java.util.ArrayList;
import java.util.List;

public class FindActivity extends WalletBaseActivity {

  static int requestCode = 10001;

  /**
   * Stays null until the type request answers. While it is null, the title falls back to the
   * all_card string and the popup has no tabs.
   */
  List<TypeInfo> appletTypes = null;
  /**
   * Rows gathered across pages. handleAppletList clears, appends or replaces them depending on
   * pageNo, totalCount and the pull flags.
   */
  List<AppletSearchResInfo> applets = new ArrayList<AppletSearchResInfo>();
  CiPullListView listView;
  FindListAdapter appletAdapter = null;

  OneButtonDialog confirmDialog = null;
  // refreshing: the type request has answered; pending: the list request has answered. FindHandler
  // hides the loading dialog once both are set.
  public boolean refreshing = false;
  public boolean pending = false;

  Handler handler = new FindHandler(this);

  LinearLayout tagContainer;
  private List<View> tabViews = new ArrayList<View>();

  /**
   * Index shared by appletTypes and tabViews. It picks the title text and the type id used for
   * reloads.
   */
  private int selectedIndex = 0;
  private FrameLayout actionBarContainer;

  TextView titleText;
  WalletBaseActivity activity;
  private BroadcastReceiver refreshReceiver;

  // type id of the tab selected first, passed in the intent
  private String channelType;

  private d remoteService;

  /**
   * Listens for the "chinatelecom.mwallet.toRefreshAppletStore" broadcast. onDestroy unregisters
   * the receiver when it is set.
   */
  private void registerRefreshReceiver(Activity activity) {
    refreshReceiver = new AppletRefreshReceiver(this);

    IntentFilter filter = new IntentFilter();
    filter.addAction("chinatelecom.mwallet.toRefreshAppletStore");
    activity.registerReceiver(refreshReceiver, filter);
  }

  /**
   * Runs on every onResume. If the action bar already has a custom view, the bar is laid over the
   * FrameLayout two levels above it. Otherwise the content is padded by the action bar height and
   * the bar is set as the custom view.
   */
  private void initTitleBar3() {
    LogUtil.logVerbose("FindFragment--initTitleBar()---");
    if (activity.getActionBar().getCustomView() != null) {
      ViewParent parent = activity.getActionBar().getCustomView().getParent().getParent();

      if (parent instanceof FrameLayout) {
        // Removes the bar added by an earlier resume, so repeated onResume calls do not stack
        // title bars.
        if (actionBarContainer != null && titleBarView != null) {
          actionBarContainer.removeView(titleBarView);
        }
        actionBarContainer = (FrameLayout)parent;

        titleBarView = View.inflate(this, R.layout.bar_layout, null);

        actionBarContainer.addView(
            titleBarView,
            new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                (int)getResources().getDimension(R.dimen.actionbar_height) + 1));

        titleText = (TextView)titleBarView.findViewById(R.id.title_center_text);
        // Shows the selected type's name once types are loaded, else the all_card string.
        titleText
            .setText(appletTypes != null ? appletTypes.get(selectedIndex).getTypeName()
                : getString(R.string.all_card));
        titleText.setOnClickListener(new ExpandArrowClickListener(this));


        titleBarView.findViewById(R.id.title_right).setOnClickListener(
            new FinishActivityListener(this));
        titleBarView.findViewById(R.id.title_left).setOnClickListener(
            new SearchActivityClickListener(this));

        arrowDrawable = getResources().getDrawable(R.drawable.selector_icon_xiala);
        // Shrinks the arrow to two thirds, dividing before multiplying; for example, width 31
        // gives 31 / 3 * 2 = 20.
        arrowDrawable.setBounds(
            0,
            0,
            arrowDrawable.getIntrinsicWidth() / 3 * 2,
            arrowDrawable.getIntrinsicHeight() / 3 * 2);

        titleText.setCompoundDrawables(null, null, arrowDrawable, null);
      }
    }
    else {
      ((FrameLayout)findViewById(R.id.find_container))
          .setPadding(
              0,
              (int)getResources().getDimension(R.dimen.actionbar_height),
              0,
              0);
      titleBarView = View.inflate(this, R.layout.bar_layout, null);

      // This path is used when no custom view exists yet, so the bar becomes the action bar's
      // custom view instead of an overlay.
      actionBar = getActionBar();
      actionBar.setDisplayShowCustomEnabled(true);

      titleText = (TextView)titleBarView.findViewById(R.id.title_center_text);
      titleText
          .setText(appletTypes != null ? appletTypes.get(selectedIndex).getTypeName()
              : getString(R.string.all_card));
      titleText.setOnClickListener(new ArrowDrawableClickListener(this));

      titleBarView.findViewById(R.id.title_right).setOnClickListener(
          new BackButtonListener(this));
      titleBarView.findViewById(R.id.title_left).setOnClickListener(
          new SearchButtonClickListener(this));

      arrowDrawable = getResources().getDrawable(R.drawable.selector_icon_xiala);
      arrowDrawable.setBounds(
          0,
          0,
          arrowDrawable.getIntrinsicWidth() / 3 * 2,
          arrowDrawable.getIntrinsicHeight() / 3 * 2);

      titleText.setCompoundDrawables(null, null, arrowDrawable, null);

      actionBar.setCustomView(titleBarView, new ActionBar.LayoutParams(
          android.view.ViewGroup.LayoutParams.MATCH_PARENT,
          android.view.ViewGroup.LayoutParams.MATCH_PARENT));
    }
  }

  /**
   * Types are requested only when none are held. Offline, a toast is shown and nothing else
   * happens.
   */
  private void loadAppletTypes() {
    if (appletTypes == null || appletTypes.size() <= 0) {
      if (!CTWalletApplication.networkAvailable) {
        Toast.makeText(this, R.string.toast_check_network,
            android.widget.Toast.LENGTH_SHORT).show();
        return;
      }

      // Cleared before the request so the handler waits for this new answer before hiding the
      // loading dialog.
      refreshing = false;

      showLoading();

      CTWalletQueryManager
          .getInstance(this)
          .requestSessionList(storeCallback);
    }
    else {
      // With types already held, no request is made; the handler gets message 65521 instead.
      if (handler != null)
        handler.sendEmptyMessage(65521);
    }
  }

  ProgressDialog loadingHelper;
  int totalCount = 0;

  AppletSearchResInfo defaultApplet = new AppletSearchResInfo();
  ResponseListener storeCallback = new FindDataCallback(this);

  LoadingDialog loadingDialog;

  /**
   * Does nothing while a dialog exists, so overlapping requests share one dialog.
   */
  final void showLoading() {
    if (loadingDialog != null)
      return;

    loadingDialog = LoadingDialog.newInstance(R.string.loading);
    loadingDialog.setDismissCallback(new ResetListCallback(this));

    loadingDialog.show(getFragmentManager(), "loadingDialog");
  }

  /**
   * Nulls the field so the next showLoading creates a fresh dialog.
   */
  final void hideLoading() {
    if (loadingDialog != null) {
      loadingDialog.dismiss();
      loadingDialog = null;
    }
  }

  boolean initialized = false;
  /**
   * While either pull flag is set, loadApplets skips the dialog and handleAppletList appends or
   * replaces instead of restarting.
   */
  boolean isRefresh = false, isLoadMore = false;
  /**
   * One-based page number sent with each list request; page 1 makes handleAppletList clear the
   * list first.
   */
  int pageNo = 1;

  /**
   * Type id reloaded by onResume before any tab has been chosen.
   */
  String selectedTypeId = "0";

  @SuppressWarnings("deprecation")
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    LogUtil.logVerbose("FindFragment--onCreateView()---");

    setContentView(R.layout.fragment_find);

    activity = this;

    // Registered before any request so a refresh broadcast is not missed. onDestroy unregisters
    // it.
    registerRefreshReceiver(this);

    // buildTabs compares this with each type id to pick the first selected tab.
    channelType = getIntent().getStringExtra("channelType");

    listView = (CiPullListView)findViewById(R.id.find_list);
    tagContainer = (LinearLayout)findViewById(R.id.view_tag);

    listView.setOnItemClickListener(new AppletItemClickListener(this));
    listView.setCiOnListViewListener(new PullLoadListener(this));

    // Runs last, after the list and its listeners exist, because answers fill listView.
    loadAppletTypes();
  }

  @Override
  public void onDestroy() {
    // Tears down what onCreate and initTitleBar3 set up: the dialog, the overlaid title bar and
    // the receiver.
    super.onDestroy();

    hideLoading();
    CTWalletQueryManager.getInstance(this).isAvailable();

    if (actionBarContainer != null && titleBarView != null) {
      actionBarContainer.removeView(titleBarView);
    }

    if (refreshReceiver != null) {
      unregisterReceiver(refreshReceiver);
    }

    if (remoteService != null)
      try {
        remoteService.b();
      }
      catch (RemoteException e) {
        e.printStackTrace();
      }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {

    // Search opens SearchActivity and home closes the screen; every case still falls through to
    // super.
    switch (item.getItemId()) {
      case R.id.action_search: {
        Intent intent = new Intent();
        intent.setClass(getApplicationContext(), SearchActivity.class);
        startActivity(intent);

        break;
      }
      case android.R.id.home: {
        finish();
        break;
      }
    }

    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onResume() {
    super.onResume();

    LogUtil.logVerbose("FindFragment--onResume()---");
    // The title bar is rebuilt on each resume, so it reflects the current selectedIndex.
    initTitleBar3();

    // Reloads page 1 of the current type when the shared refresh flag is set.
    if (CTWalletApplication.needRefresh) {
      pageNo = 1;

      LogUtil.logInfo("fragment find onResume");

      loadApplets("", String.valueOf(pageNo), selectedTypeId);
    }

    if (CTWalletApplication.cardListChanged) {
      if (appletAdapter != null)
        appletAdapter.notifyDataSetChanged();

      // Cleared after one redraw so the adapter is refreshed only once per change.
      CTWalletApplication.cardListChanged = false;

    }
  }

  /**
   * Needs appletTypes loaded. It builds the dropdown content, selects a tab, which triggers a
   * load, and adds the container to tagContainer.
   */
  final void buildTabs() {

    titleContainer = (LinearLayout)View.inflate(getApplicationContext(),
        R.layout.title_container, null);
    tabViews.clear();

    // This local shadows the field. It stays 0 when no type id matches channelType, and the last
    // match wins.
    int selectedIndex = 0;
    for (int i = 0; i < appletTypes.size(); i++) {
      TypeInfo tab = appletTypes.get(i);
      if (channelType.equals(tab.getTypeID()))
        selectedIndex = i;

      View view = View.inflate(
          getApplicationContext(),
          R.layout.title_tab,
          null);
      view.setOnClickListener(new OptionClickListener(this));
      ((TextView)view.findViewById(R.id.title_tab_name)).setText(tab.getTypeName());

      tabViews.add(view);
      // Tabs go at i + 1, after the container's first child, so title_container must already hold
      // one child or addView throws.
      titleContainer.addView(
          view,
          i + 1,
          new LinearLayout.LayoutParams(
              LinearLayout.LayoutParams.FILL_PARENT,
              LinearLayout.LayoutParams.WRAP_CONTENT));

    }

    // Selecting the initial tab through onTabSelected starts the first list load.
    onTabSelected(tabViews.get(selectedIndex));

    titleContainer.requestFocus();
    titleContainer.getViewTreeObserver().addOnGlobalLayoutListener(new MeasureHeightListener(this));

    tagContainer.addView(titleContainer);
  }

  /**
   * Walks every tab. The tapped one is highlighted and loaded, and the rest get the plain
   * background.
   */
  void onTabSelected(View tab) {
    for (int i = 0; i < tabViews.size(); i++) {
      View content = tabViews.get(i);
      if (content == tab) {
        if (appletTypes.get(i).getTypeName().equals("银联专区")) {
          if (CTWalletApplication.nfcHelpNeeded) {
            // Returns early, so later tabs keep their backgrounds and the popup stays open.
            activity.showNfcHelp(new NfcHelpListener(this));
            return;
          }
          else {
            StatService.onEvent(activity, "find_page_add_card", "pass", 1);

            AppletDownloadListener listener = new AppletDownloadListener(this);
            UnionPlug unionPlug = UnionPlug.getInstance();
            unionPlug.setListener(listener);

            // Runs operation 5 if the plugin is installed, otherwise starts its download.
            if (unionPlug.isApkExist(activity.getApplicationContext()))
              unionPlug.doUnionOperation(5, null);
            else {
              unionPlug.downloadPlug(activity);
            }
          }
        }
        else {
          // While needRefresh is set, every tap reloads page 1 of the tapped type.
          if (CTWalletApplication.needRefresh) {
            // Updates the field, not a local, so the title and onResume follow the tapped type.
            selectedIndex = i;
            pageNo = 1;
            selectedTypeId = appletTypes.get(selectedIndex).getTypeID();

            titleText.setText(appletTypes.get(selectedIndex).getTypeName());
            content
                .setBackgroundColor(getResources().getColor(R.color.cardbag_titlepop_item_select_color));

            loadApplets("", "1", appletTypes.get(selectedIndex).getTypeID());
          }
          else {
            // Re-tapping the selected tab clears needRefresh, so loadApplets reuses the list it
            // holds. A different tab cancels pending requests and resets paging, so pages of the
            // old type are not merged in.
            if (selectedIndex == i)
              CTWalletApplication.needRefresh = false;
            else {
              CTWalletApplication.needRefresh = true;
              isRefresh = false;
              isLoadMore = false;

              totalCount = 0;

              CTWalletQueryManager.getInstance(this).getExecutor().isAvailable();

              selectedIndex = i;
              pageNo = 1;
              selectedTypeId = appletTypes.get(selectedIndex).getTypeID();
            }
            titleText.setText(appletTypes.get(selectedIndex).getTypeName());
            content
                .setBackgroundColor(getResources().getColor(R.color.cardbag_titlepop_item_select_color));

            loadApplets("", String.valueOf(pageNo), appletTypes.get(selectedIndex).getTypeID());
          }
        }
      }
      else {
        content.setBackgroundColor(getResources().getColor(R.color.fragment_find_xiala_bg));
      }
    }

    // Closes the dropdown after a selection that did not return early.
    if (dropdownPopup != null && dropdownPopup.isShowing()) {
      dropdownPopup.dismiss();
      dropdownPopup = null;
    }
  }

  /**
   * Opens the detail screen with the applet's AID and version as the "appAID" and "appletVersion"
   * extras.
   */
  void openAppletDetail(String aid, String version) {
    Intent intent = new Intent();
    intent.setClass(FindActivity.this, AppletDetailActivity.class);
    intent.putExtra("appAID", aid);
    intent.putExtra("appletVersion", version);

    startActivity(intent);
  }

  /**
   * Example: 10 rows are held, the total stays 25, and load-more returns 10, so the list grows to
   * 20. A page of 12 would be dropped by the size check. If the total changes, say 25 to 26, the
   * list is cleared and restarts from this page.
   */
  void handleAppletList(Object obj) {
    AppletSearchRes appList = (AppletSearchRes)obj;

    LogUtil.logVerbose(appList.toString());

    if (pageNo == 1)
      applets.clear();

    try {
      if (appList.getTotal() != null) {
        // A non-numeric total is caught below and leaves totalCount unchanged.
        int allLength = Integer.valueOf(appList.getTotal().trim());
        if (totalCount != allLength) {
          applets.clear();
          totalCount = allLength;
        }
        LogUtil.logError("app size=" + "currentTotal=" + totalCount + "applets=" + allLength);
      }

    }
    catch (NumberFormatException e) {
      LogUtil.logError("is not number");
    }

    // An empty list takes the page as is, whatever the pull flags say.
    if (applets.size() == 0) {
      if (appList.getList() != null && appList.getList().size() != 0)
        applets.addAll(appList.getList());
    }
    else {
      List<AppletSearchResInfo> moreList = appList.getList();

      if (moreList != null && moreList.size() != 0) {
        if (isLoadMore) {
          if (applets.size() < totalCount) {
            if (moreList.size() <= 10)
              applets.addAll(applets.size(), moreList);
          }
        }
        if (isRefresh) {
          applets.clear();
          applets.addAll(moreList);
        }
      }
    }
  }

  /**
   * Both fields must be numeric strings, since Integer.valueOf throws NumberFormatException and
   * nothing here catches it. An isDownload of 1 selects operation 4, and anything else selects
   * operation 1.
   */
  void applyOrOpenApplet(AppletSearchResInfo applet, UnionPlug unionPlug) {
    int isDownload = Integer.valueOf(applet.getIsDownload());
    // parsed but not used
    Integer.valueOf(applet.getAuthresult()).intValue();

    if (isDownload == 1) {
      unionPlug.doUnionOperation(4, applet);
    }
    else {
      LogUtil.logVerbose("====do applyApplet=====");
      unionPlug.doUnionOperation(1, applet);
    }

  }

  /**
   * With items held and needRefresh false, it posts 65522 instead of sending a request.
   * Offline, it stops any pull animation and clears that flag, so the list does not stay in a
   * loading state. The dialog is only for non-pull loads.
   */
  void loadApplets(String keyword, String pageNo, String typeId) {
    LogUtil.logVerbose("mIsRefreshStore=" + CTWalletApplication.needRefresh);

    if (applets.size() > 0 && !CTWalletApplication.needRefresh) {
      if (handler != null)
        handler.sendEmptyMessage(65522);
    }
    else {
      if (!CTWalletApplication.networkAvailable) {
        android.widget.Toast.makeText(this, R.string.toast_check_network,
            android.widget.Toast.LENGTH_SHORT).show();

        if (isLoadMore) {
          listView.stopLoadMore();

          isLoadMore = false;
        }

        if (isRefresh) {
          listView.stopRefresh();

          isRefresh = false;
        }

        return;
      }

      // Cleared so the handler waits for this request's answer.
      pending = false;

      if (!isLoadMore && !isRefresh)
        showLoading();

      CTWalletQueryManager
          .getInstance(this)
          .requestAppList(storeCallback, keyword, pageNo, typeId);
    }
  }

  PopupWindow dropdownPopup;
  LinearLayout titleContainer;
  int popupHeight;

  /**
   * titleContainer is null until buildTabs has run, so without types a toast is shown instead.
   */
  void showTypePopup(View anchorView) {
    if (titleContainer == null) {
      Toast.makeText(this, "连接异常", Toast.LENGTH_SHORT).show();

      return;
    }

    // The popup is 180 dp wide, and its height comes from popupHeight.
    int popupWidth = AppBootstrap.dpToPx(this, 180.0F);
    dropdownPopup = new PopupWindow(titleContainer, popupWidth, popupHeight);

    dropdownPopup.setOnDismissListener(new PopupDismissListener(this));

    Paint p = new Paint();
    // Centres the popup under the title text. Example: a text width of 200 and a popup width of
    // 360 give x = |100 - 180| = 80, so the offset is -80 + 50 = -30.
    int x = Math.abs(
        AppBootstrap.dpToPx(this, p.measureText(getResources()
            .getString(R.string.cardbag_title))) / 2 -
            dropdownPopup.getWidth() / 2);

    // Being focusable and touchable outside lets a back press or an outside tap dismiss it.
    dropdownPopup.setFocusable(true);
    dropdownPopup.setOutsideTouchable(true);
    dropdownPopup.setBackgroundDrawable(new BitmapDrawable(getResources())); // 半透明，即可点击外围消失

    dropdownPopup.showAsDropDown(anchorView, -x + 50, 0);
  }

  Drawable arrowDrawable;
  ActionBar actionBar;
  View titleBarView;

  /**
   * Asks SeOprService for operation 9 with the AID. The result comes back through
   * OprResultReceiver on a Handler created on this thread, to an AidSetCallback that keeps the
   * AID.
   */
  void setPpseAid(String aid) {
    LogUtil.logVerbose("-----setThisAppletPPse-----");

    pending = false;
    showLoading();

    OprResultReceiver resultReceiver = new OprResultReceiver(new Handler(),
        new AidSetCallback(this, aid));

    Intent intent = new Intent(FindActivity.this, SeOprService.class);
    intent.putExtra("chinatelecom.mwallet.resultreceive", resultReceiver);
    intent.putExtra("Se_Opr_Type", String.valueOf(9));
    intent.putExtra("Se_PPSE_AID", aid);

    startService(intent);
  }
}
