/*
 * Shows the applet store as a paged list filtered by type tabs. onCreateView calls loadData, which
 * posts a handler message if types are already held or else requests the session list. selectTab
 * and onResume call loadApplets, which posts another message when applets are held and needRefresh
 * is off, or else requests a page for typeId through responseCallback. handleAppletList merges
 * each response into applets using pageNum, total, refreshFlag and loadMoreFlag, while static
 * flags in CTWalletApplication steer these paths. The title bar is rebuilt on every onResume, and
 * the receiver registered in onAttach is unregistered in onDetach.
 */
package chinatelecom.mwallet.fragment;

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
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import chinatelecom.mwallet.AppletDetailActivity;
import chinatelecom.mwallet.CTWalletApplication;
import chinatelecom.mwallet.R;
import chinatelecom.mwallet.activity.NfcHelpFragment;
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

import java.util.ArrayList;
import java.util.List;

/**
 * 模块入口界面，即应用商店
 */
public class FindFragment extends android.support.v4.app.Fragment {

    /**
     * 类型列表
     */
    List<TypeInfo> typeList = null;

    /**
     * 模块列表
     */
    List<AppletSearchResInfo> applets = new ArrayList<AppletSearchResInfo>();

    /**
     * 列表适配器
     */
    FindListAdapter adapter = null;

    OneButtonDialog progressHelper = null;

    /**
     * 是否在加载数据
     */
    public boolean loading = false;

    /**
     * 加载数据请求是否已经发出
     */
    public boolean requesting = false;

    /**
     * 引用主界面
     */
    NfcHelpFragment activity;

    /**
     * 等待框
     */
    LoadingDialog loadingDialog;

    /**
     * 选中的Tab在列表中的位置索引
     */
    private int selectedIndex = 0;

    /**
     * 广播接收器
     */
    private BroadcastReceiver refreshReceiver;
    /**
     * 所有tab
     */
    private List<View> tabViews = new ArrayList<View>();
    /**
     * 刷新标识
     */
    boolean refreshFlag = false;
    /**
     * 加载更多标识
     */
    boolean loadMoreFlag = false;
    /**
     * 选中的Tab类型ID
     */
    String typeId = "0";
    /**
     * 当前页数
     */
    int pageNum = 1;

    AppletSearchResInfo placeholderApplet = new AppletSearchResInfo();

    /**
     * 弹出框
     */
    PopupWindow popupWindow;
    /**
     * 标题下拉箭头图标
     */
    Drawable arrowDrawable;
    /**
     * 下拉弹出框高度
     */
    int popupHeight;

    /**
     * tag容器
     */
    LinearLayout tagContainer;
    /**
     * rootView
     */
    View rootView;
    /**
     * 标题栏布局容器
     */
    LinearLayout titleContainer;
    /**
     * 是否刷新
     */
    boolean refreshing = false;
    /**
     * actionbar中层
     */
    private FrameLayout actionBarParent;
    /**
     * 自定义actionbar布局
     */
    View titleBarView;
    /**
     * 分页刷新、加载更多的ListView
     */
    CiPullListView listView;

    /**
     * Set by initTitleBar2 on every onResume; selectTab writes the chosen type name into it, so it
     * must be set before any tab is selected.
     */
    TextView titleText;

    /**
     * Receives the empty messages that loadData and loadApplets post when they serve held data
     * instead of requesting.
     */
    Handler handler = new ShopMessageHandler(this);

    /**
     * 保存跳转过来时传入的channelType
     */
    private String channelType;

    /**
     * 网络获取模块列表结果回调
     */
    ResponseListener responseCallback = new AppletListCallback(this);

    ActionBar actionBar;


    /**
     * Item count last reported by the server; handleAppletList clears applets whenever a response
     * reports a different count, and selectTab resets it to 0 when the type changes.
     */
    int total = 0;

    static int requestCode = 10001;

    ProgressDialog cardHelper;

    /**
     * Runs on each view creation while setRetainInstance keeps the fields, so a typeList filled
     * earlier survives a configuration change and loadData then takes its cached path.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        LogUtil.logVerbose("FindFragment--onCreateView()---");
        //接收外部传入的channelType字段
        Intent intent = getActivity().getIntent();
        // initTabs compares this value with each type ID to preselect a tab; a null extra leaves
        // the first tab selected.
        channelType = intent.getStringExtra("channelType");

        rootView = inflater.inflate(R.layout.fragment_find, container, false);

        listView = (CiPullListView) rootView.findViewById(R.id.find_list);

        tagContainer = (LinearLayout) rootView.findViewById(R.id.view_tag);
        listView.setOnItemClickListener(new AppletItemClickListener3(this));
        listView.setCiOnListViewListener(new PullRefreshListener(this));

        loadData();

        return rootView;
    }

    /**
     * There are two paths. If the action bar already has a custom view, the title bar is overlaid
     * into that view's grandparent FrameLayout. That is the only place actionBarParent is set, so
     * only this overlay is removed in onDestroyView(). Otherwise the content is padded down by the action bar
     * height and the title bar becomes the custom view.
     */
    private void initTitleBar2() {
        LogUtil.logVerbose("FindFragment--initTitleBar()---");
        // 标题部分改变
        if (activity.getActionBar().getCustomView() != null) {
            // Two getParent steps reach the custom view's grandparent; if that is not a
            // FrameLayout, this branch does nothing and any earlier overlay stays.
            ViewParent p1 = activity.getActionBar().getCustomView()
                    .getParent();
            ViewParent p2 = p1.getParent();
            if (p2 instanceof FrameLayout) {
                // onResume calls this method every time, so the overlay added last time is removed
                // first; without this, title bars would stack on top of each other.
                if (actionBarParent != null && titleBarView != null) {
                    actionBarParent.removeView(titleBarView);
                }
                actionBarParent = (FrameLayout) p2;
                titleBarView = View.inflate(getActivity(),
                        R.layout.bar_layout, null);
                // The overlay is one pixel taller than the actionbar_height dimension after
                // truncation, e.g. 48.5 becomes 48 and then 49.
                actionBarParent.addView(titleBarView,
                        new FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.MATCH_PARENT,
                                (int) getResources().getDimension(
                                        R.dimen.actionbar_height) + 1));
                titleText = (TextView) titleBarView
                        .findViewById(R.id.title_center_text);
                // Before types are loaded the title reads the all_card string; afterwards it is
                // the name at selectedIndex, which must be a valid index into typeList.
                titleText.setText(typeList != null ? typeList
                        .get(selectedIndex).getTypeName() : getString(R.string.all_card));
                titleText.setOnClickListener(new ArrowToggleClickListener(this));
                titleBarView.findViewById(R.id.title_right)
                        .setOnClickListener(new FinishClickListener(this));
                titleBarView.findViewById(R.id.title_left)
                        .setOnClickListener(new SearchClickListener3(this));
                arrowDrawable = getResources().getDrawable(
                        R.drawable.selector_icon_xiala);
                // The arrow is drawn at two thirds of its size, dividing first: an intrinsic width
                // of 45 gives 45 / 3 * 2 = 30, a width of 44 gives 14 * 2 = 28.
                arrowDrawable.setBounds(0, 0,
                        arrowDrawable.getIntrinsicWidth() / 3 * 2,
                        arrowDrawable.getIntrinsicHeight() / 3 * 2);
                titleText.setCompoundDrawables(null, null, arrowDrawable, null);
            }
        } else {
            FrameLayout findRoot = (FrameLayout) rootView
                    .findViewById(R.id.find_container);
            // In this branch the content root is pushed down by the action bar height in pixels.
            findRoot.setPadding(0, (int) getResources().getDimension(R.dimen.actionbar_height), 0, 0);
            titleBarView = View.inflate(getActivity(), R.layout.bar_layout,
                    null);

            actionBar = getActivity().getActionBar();

            titleText = (TextView) titleBarView.findViewById(R.id.title_center_text);
            titleText.setText(typeList != null ? typeList.get(selectedIndex).getTypeName() : getString(R.string.all_card));
            titleText.setOnClickListener(new ArrowUpClickListener(this));

            titleBarView.findViewById(R.id.title_right).setOnClickListener(new CloseClickListener(this));

            titleBarView.findViewById(R.id.title_left).setOnClickListener(new SearchButtonListener(this));

            arrowDrawable = getResources().getDrawable(R.drawable.selector_icon_xiala);
            arrowDrawable.setBounds(0, 0, arrowDrawable.getIntrinsicWidth() / 3 * 2, arrowDrawable.getIntrinsicHeight() / 3 * 2);

            titleText.setCompoundDrawables(null, null, arrowDrawable, null);

            // Once this custom view is set, a later onResume finds getCustomView() non-null and
            // takes the overlay branch instead, unless the custom view was cleared in between.
            actionBar.setCustomView(titleBarView, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // Type tabs that are already known are served by posting 65521 to the handler; otherwise
        // the session list is requested.
        if (typeList != null && typeList.size() > 0) {
            if (handler != null) {
                handler.sendEmptyMessage(65521);
            }
        } else {
            // The request runs only when online; offline, only a toast is shown and nothing here
            // retries later.
            if (CTWalletApplication.networkAvailable) {
                loading = false;
                showLoading();
                CTWalletQueryManager.getInstance(getActivity())
                        .requestSessionList(responseCallback);
            } else {
                Toast.makeText(getActivity(), R.string.toast_check_network,
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 显示等待框
     */
    final void showLoading() {
        // At most one dialog is tracked, so a call while one exists does nothing. It is shown
        // through the activity's platform FragmentManager, not the support one this fragment lives
        // in.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.newInstance(R.string.loading);
            loadingDialog.setDismissCallback(new ReloadCallback(this));
            loadingDialog.show(getActivity().getFragmentManager(), "loadingDialog");
        }
    }

    /**
     * 隐藏等待框
     */
    final void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * @param view 标题栏下拉选择框
     */
    void showTypePopup(View view) {
        // titleContainer exists only after initTabs has built the type tabs, so before that only a
        // toast is shown.
        if (titleContainer == null) {
            Toast.makeText(getActivity(), "连接异常", Toast.LENGTH_SHORT).show();
        } else {
            //弹出框宽度
            int width = AppBootstrap.dpToPx(getActivity(), 180);
            popupWindow = new PopupWindow(titleContainer, width, popupHeight);
            popupWindow.setOnDismissListener(new PopupDismissListener(this));
            Paint paint = new Paint();
            // The horizontal offset compares half the converted width of the cardbag_title text,
            // measured with a default Paint, against half the popup width; e.g. halves of 60 and
            // 180 give i = 120, and the popup shifts by -120 + 50 = -70 px.
            float width2 = paint.measureText(getResources().getString(R.string.cardbag_title));
            int dpToPx = AppBootstrap.dpToPx(getActivity(), width2) / 2;
            int dpToPx2 = popupWindow.getWidth() / 2;
            //popup和主界面中的宽度差值
            int i = Math.abs(dpToPx - dpToPx2);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            // 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
            popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources()));
            popupWindow.showAsDropDown(view, -i + 50, 0);
        }
    }

    /**
     * 初始化分类TAB栏
     */
    final void initTabs() {
        // Does nothing once detached. typeList must hold at least one type, since
        // tabViews.get(selected) fails on an empty list.
        if (getActivity() != null) {
            titleContainer = (LinearLayout) View.inflate(getActivity(), R.layout.title_container, null);
            tabViews.clear();
            int selected = 0;

            for (int i = 0; i < typeList.size(); i++) {
                TypeInfo type = typeList.get(i);

                // If several types match channelType the last one wins; with no match or no
                // channelType, index 0 stays selected.
                if (channelType != null && channelType.equals(type.getTypeID())) {
                    selected = i;
                }

                //初始化tab的显示
                View tab = View.inflate(getActivity(), R.layout.title_tab, null);
                tab.setOnClickListener(new ClickDelegateListener(this));

                TextView tabName = (TextView) tab.findViewById(R.id.title_tab_name);
                tabName.setText(type.getTypeName());

                tabViews.add(tab);
                //初始化tab的显示位置
                titleContainer.addView(tab, i + 1, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            }

            selectTab(tabViews.get(selected));

            titleContainer.requestFocus();
            //获取主界面tab选中项高度
            titleContainer.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener(this));
            tagContainer.addView(titleContainer);

        }
    }

    /**
     * @param selectTab 选中的Tab栏
     */
    void selectTab(View selectTab) {
        // The selected tab is found by identity, and every other tab gets the unselected
        // background, unless the early return below stops the loop and skips the popup dismissal.
        for (int i = 0; i < tabViews.size(); i++) {
            View tab = tabViews.get(i);
            if (tab == selectTab) {
                // The type with this display name is matched by name, not ID, and never becomes
                // selectedIndex: its tap either opens the NFC help dialog or starts the UnionPlug
                // flow.
                if (typeList.get(i).getTypeName().equals("银联专区")) {
                    if (CTWalletApplication.nfcHelpNeeded) {
                        NfcHelpCallback3 callback = new NfcHelpCallback3(
                                this);
                        activity.showNfcDialog(callback);
                        return;
                    } else {
                        StatService.onEvent(activity,
                                "find_page_add_card", "pass", 1);
                        DownloadCallback2 mListener = new DownloadCallback2(
                                this);

                        UnionPlug unionPlug = UnionPlug.getInstance();
                        unionPlug.setListener(mListener);
                        // With the plug-in APK present the operation runs directly with code 5 and
                        // no applet; otherwise downloadPlug is called instead.
                        if (unionPlug.isApkExist(activity
                                .getApplicationContext())) {
                            unionPlug.doUnionOperation(5, null);
                        } else {
                            unionPlug.downloadPlug(activity);
                        }
                    }
                } else {
                    // needRefresh forces a reload of page 1 for the tapped type, whatever is
                    // cached.
                    if (CTWalletApplication.needRefresh) {
                        // Unlike the branch below, refreshFlag, loadMoreFlag and total keep their
                        // previous values here.
                        selectedIndex = i;
                        pageNum = 1;
                        typeId = typeList.get(i).getTypeID();
                        titleText.setText(typeList.get(i).getTypeName());
                        tab.setBackgroundColor(getResources().getColor(
                                R.color.cardbag_titlepop_item_select_color));
                        loadApplets("", "1", typeList.get(i).getTypeID());
                    } else {
                        // Tapping the current tab clears needRefresh, so loadApplets serves the
                        // cached applets through the handler instead of requesting.
                        if (selectedIndex == i) {//如果重复点击标题文字不刷新
                            CTWalletApplication.needRefresh = false;
                        } else {
                            // Switching to another tab sets needRefresh so loadApplets requests
                            // from the network, and clears both list flags so the request shows
                            // the loading dialog and the response is merged as a fresh page 1.
                            CTWalletApplication.needRefresh = true;
                            refreshFlag = false;
                            loadMoreFlag = false;
                            total = 0;
                            CTWalletQueryManager.getInstance(getActivity())
                                    .getExecutor().isAvailable();
                            selectedIndex = i;
                            pageNum = 1;
                            typeId = typeList.get(i).getTypeID();
                        }
                        titleText.setText(typeList.get(i).getTypeName());
                        tab.setBackgroundColor(getResources().getColor(
                                R.color.cardbag_titlepop_item_select_color));
                        loadApplets("", pageNum + "", typeList.get(i).getTypeID());

                    }
                }

            } else {
                tab.setBackgroundColor(getResources().getColor(
                        R.color.fragment_find_xiala_bg));
            }
        }
        // Any open type popup is closed after a selection and the field cleared, so showTypePopup
        // builds a new one next time.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    /**
     * 选中模块执行下载/添加操作
     *
     * @param applet
     */
    void applyApplet(AppletSearchResInfo applet, UnionPlug unionPlug) {
        // Both fields are parsed as integers, so a null or non-numeric value throws
        // NumberFormatException before any operation starts. A download flag of 1 selects
        // operation 4, any other value operation 1.
        int isDown = Integer.valueOf(applet.getIsDownload());
        int isAuth = Integer.valueOf(applet.getAuthresult());

        if (isDown == 1) {
            unionPlug.doUnionOperation(4, applet);
        } else {
            LogUtil.logVerbose("====do applyApplet=====");
            unionPlug.doUnionOperation(1, applet);
        }
    }

    /**
     * 处理获取到的商店模块列表
     *
     * @param successObj 请求获取到的模块列表
     */
    void handleAppletList(Object successObj) {
        // The cast throws ClassCastException if the callback passes anything other than an
        // AppletSearchRes.
        AppletSearchRes result = (AppletSearchRes) successObj;
        LogUtil.logVerbose(result.toString());

        // A first-page response always replaces the list, so refreshing or switching tabs keeps no
        // old items.
        if (pageNum == 1) {
            applets.clear();
        }
        try {

            // A changed total clears the list so pages from an older result set aren't mixed in,
            // e.g. a total moving from 25 to 26; a non-numeric total is only logged and total
            // keeps its value.
            if (result.getTotal() != null) {
                int applationSize = Integer.valueOf(result.getTotal().trim());
                if (total != applationSize) {
                    applets.clear();
                    total = applationSize;
                }
                LogUtil.logError("app size=currentTotal=" + total + "applets=" + applationSize);
            }

        } catch (NumberFormatException e) {
            LogUtil.logError("is not number");
        }

        //直接添加
        if (applets.size() == 0) {
            if (result.getList() != null && result.getList().size() != 0) {
                applets.addAll(result.getList());
            }
        } else {
            //添加至列表
            List<AppletSearchResInfo> list = result.getList();
            if (list != null && list.size() != 0) {
                // Load-more appends only while fewer items are held than total and the page has at
                // most 10 items; e.g. 20 held, total 25, a page of 5 gives 25, and a repeated page
                // is then ignored.
                if (loadMoreFlag && applets.size() < total && list.size() <= 10) {
                    applets.addAll(applets.size(), list);
                }

                // Because page 1 always goes through the empty-list branch, this replacement only
                // happens for later pages arriving while refreshFlag is set.
                if (refreshFlag) {
                    applets.clear();
                    applets.addAll(list);
                }
            }

        }

    }

    /**
     * 打开模块详情页
     *
     * @param appAid
     * @param version
     * @param appletName
     * @param appMsgContent
     */
    void openDetail(String appAid, String version, String appletName, String appMsgContent) {
        // The third argument is sent under the key appMsgState, the fourth under appMsgContent.
        Intent intent = new Intent();
        intent.setClass(getActivity(), AppletDetailActivity.class);
        intent.putExtra("appAID", appAid);
        intent.putExtra("appletVersion", version);
        intent.putExtra("appMsgState", appletName);
        intent.putExtra("appMsgContent", appMsgContent);
        startActivity(intent);
    }

    public FindFragment() {
    }

    /**
     * The host must be a NfcHelpFragment, or the cast throws. The receiver registered here is
     * unregistered in onDetach().
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        LogUtil.logVerbose("FindFragment--onAttach()---");

        this.activity = (NfcHelpFragment) activity;
        setHasOptionsMenu(true);

        registerRefreshReceiver(activity);
    }

    /**
     * 注册广播接收事件
     *
     * @param a 注册广播的Activity
     */
    private void registerRefreshReceiver(Activity a) {
        // Each attach creates and registers a new receiver on the host activity; onDetach
        // unregisters the one held in this field.
        refreshReceiver = new ToRefreshReceiver2(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("chinatelecom.mwallet.toRefreshAppletStore");
        a.registerReceiver(refreshReceiver, filter);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //跳转搜索功能
        switch (item.getItemId()) {
            case android.R.id.home:
                getActivity().finish();
                break;
            case R.id.action_search:
                // The search page is added on top of find_container and put on the back stack, so
                // Back removes it and returns to this list; this fragment is its target.
                SearchFragment searchFragment = new SearchFragment();
                searchFragment.setTargetFragment(this, 0);

                android.support.v4.app.FragmentTransaction ft = getFragmentManager()
                        .beginTransaction();
                ft.add(R.id.find_container,
                        searchFragment);
                ft.addToBackStack((String) null);
                ft.commit();
                StatService.onEvent(
                        getActivity(),
                        "find_page_search",
                        "pass", 1);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps typeList, applets, selectedIndex and the paging state
        // across configuration changes, while the views are recreated.
        setRetainInstance(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.logVerbose("FindFragment--onResume()---");
        initTitleBar2();

        // needRefresh reloads page 1 of the current type; cardListChanged only redraws the
        // existing rows once and is then reset.
        if (CTWalletApplication.needRefresh) {
            pageNum = 1;
            LogUtil.logInfo("fragment find onResume");
            loadApplets("", pageNum + "", typeId);
        }

        if (CTWalletApplication.cardListChanged) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            CTWalletApplication.cardListChanged = false;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        LogUtil.logVerbose("FindFragment--onDestroyView()---");
        // Dismisses any loading dialog so it doesn't outlive the fragment's views, then removes
        // the overlay title bar if one was added.
        hideLoading();
        CTWalletQueryManager.getInstance(getActivity()).isAvailable();
        if (actionBarParent != null && titleBarView != null) {
            actionBarParent.removeView(titleBarView);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The receiver was registered on the host activity in onAttach, so it is unregistered from
        // that activity here.
        if (refreshReceiver != null) {
            getActivity().unregisterReceiver(refreshReceiver);
        }
    }

    /**
     * 请求模块列表
     *
     * @param name
     */
    void loadApplets(String name, String pageNum, String typeId) {
        LogUtil.logVerbose("mIsRefreshStore="
                + CTWalletApplication.needRefresh);
        // Held applets are reused, by posting 65522 to the handler, only while needRefresh is off;
        // in that case the name, page and type arguments are not used.
        if (applets.size() > 0 && !CTWalletApplication.needRefresh) {
            if (handler != null) {
                handler.sendEmptyMessage(65522);
            }
        } else {
            if (CTWalletApplication.networkAvailable) {
                requesting = false;
                if (!loadMoreFlag && !refreshFlag) {
                    showLoading();
                }
                CTWalletQueryManager.getInstance(getActivity()).requestAppList(
                        responseCallback, name, pageNum, typeId);
            } else {
                Toast.makeText(getActivity(), R.string.toast_check_network,
                        Toast.LENGTH_SHORT).show();
                // Offline, any running load-more or refresh on the list is stopped and its flag
                // cleared, so the next pull can start over.
                if (loadMoreFlag) {
                    listView.stopLoadMore();
                    loadMoreFlag = false;
                }
                if (refreshFlag) {
                    listView.stopRefresh();
                    refreshFlag = false;
                }
            }
        }
    }

    /**
     * 选中模块后设置模块的PPSE
     *
     * @param aid
     */
    void selectPpse(String aid) {
        LogUtil.logVerbose("-----setThisAppletPPse-----");
        requesting = false;
        showLoading();
        // The result comes back through an OprResultReceiver on a Handler bound to the calling
        // thread's looper, carrying SetPpseCallback with this aid.
        OprResultReceiver receiver = new OprResultReceiver(new Handler(), new SetPpseCallback(this, aid));

        final Intent intent = new Intent(getActivity(), SeOprService.class);
        intent.putExtra("chinatelecom.mwallet.resultreceive", receiver);
        intent.putExtra("Se_Opr_Type", String.valueOf(9));
        intent.putExtra("Se_PPSE_AID", aid);
        getActivity().startService(intent);
    }
}
