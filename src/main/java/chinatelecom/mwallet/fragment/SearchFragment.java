/*
 * Shows keyword search results for applets, opened by FindFragment's search menu action. onAttach
 * registers the refresh receiver and overlays a search bar, with an EditText and a go button, onto
 * the action bar's frame; the listeners there hold this fragment. Search responses arrive through
 * SearchCallback, which fills searchResults and posts to handler. onResume repeats the search with
 * the stored keyword when needRefresh is set. The overlay is removed in onDestroyView and the
 * receiver unregistered in onDetach.
 */
package chinatelecom.mwallet.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import chinatelecom.mwallet.AppletDetailActivity;
import chinatelecom.mwallet.CTWalletApplication;
import chinatelecom.mwallet.R;
import chinatelecom.mwallet.activity.NfcHelpFragment;
import chinatelecom.mwallet.applet2.AppletSearchResInfo;
import chinatelecom.mwallet.appservice.OprResultReceiver;
import chinatelecom.mwallet.appservice.SeOprService;
import chinatelecom.mwallet.dialog.LoadingDialog;
import chinatelecom.mwallet.dialog.OneButtonDialog;
import chinatelecom.mwallet.dialog.ProgressDialog;
import chinatelecom.mwallet.network.CTWalletQueryManager;
import chinatelecom.mwallet.task.ResponseListener;
import chinatelecom.mwallet.util.LogUtil;
import chinatelecom.mwallet.util.UnionPlug;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 搜索页面
 */
public class SearchFragment extends android.support.v4.app.Fragment {

    /**
     * Set only when onAttach finds a FrameLayout grandparent; onDestroyView removes searchBarView
     * from it.
     */
    private FrameLayout actionBarParent;
    private View searchBarView;
    /**
     * 搜索结果列表
     */
    List<AppletSearchResInfo> searchResults;
    /**
     * 搜素结果数目提示
     */
    TextView hintText;
    /**
     * 搜索结果列表
     */
    ListView resultList;
    /**
     * 关键词
     */
    String keyword;
    /**
     * 引用主界面
     */
    NfcHelpFragment activity;
    /**
     * 等待框
     */
    LoadingDialog loadingDialog;
    /**
     * 广播接收器
     */
    BroadcastReceiver refreshReceiver;

    OneButtonDialog progressHelper = null;

    /**
     * 搜索结果回调
     */
    ResponseListener responseCallback = new SearchCallback(this);
    /**
     * 消息处理器
     */
    Handler handler = new AppletMessageHandler(this);
    ProgressDialog cardHelper;

    /**
     * 关闭加载框
     */
    final void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * @param applet
     */
    void applyApplet(AppletSearchResInfo applet, UnionPlug unionPlug) {
        // Parsing throws NumberFormatException for a null or non-numeric value; a download flag of
        // 1 selects operation 4, anything else operation 1.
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
     * 进入模块详情界面
     *
     * @param aid     模块AID
     * @param version 模块版本号
     */
    void openDetail(String aid, String version) {
        // Only the AID and version are passed, unlike FindFragment's openDetail, which adds two
        // message extras.
        Intent intent = new Intent();
        intent.setClass(getActivity(), AppletDetailActivity.class);
        intent.putExtra("appAID", aid);
        intent.putExtra("appletVersion", version);
        startActivity(intent);
    }

    /**
     * 判断关键词搜索是否有效
     *
     * @param keyword 关键词
     * @return 是否有效
     */
    boolean isValidKeyword(String keyword) {
        String regEx = "^[\u4e00-\u9fa5\\w]*$";
        Pattern p;
        Matcher m;
        boolean isGood;
        p = Pattern.compile(regEx);
        m = p.matcher(keyword);
        if (m.find()) {
            isGood = true;
        } else {
            isGood = false;
        }
        return isGood;
    }

    /**
     * 设置模块PPSE
     *
     * @param aid 模块AID
     */
    void selectPpse(String aid) {
        LogUtil.logVerbose("-----setThisAppletPPse-----");
        showLoading();
        // Results return on a Handler bound to the calling thread's looper, through
        // AppletAidCallback with this aid.
        OprResultReceiver receiver = new OprResultReceiver(new Handler(), new AppletAidCallback(this, aid));
        final Intent intent = new Intent(getActivity(), SeOprService.class);
        intent.putExtra("chinatelecom.mwallet.resultreceive", receiver);
        intent.putExtra("Se_Opr_Type", String.valueOf(9));
        intent.putExtra("Se_PPSE_AID", aid);
        getActivity().startService(intent);
    }

    /**
     * 显示等待框
     */
    final void showLoading() {
        // Unlike FindFragment's version, an existing dialog is always dismissed and replaced, so
        // every call shows a new one.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        loadingDialog = LoadingDialog.newInstance(R.string.loading);
        loadingDialog.setDismissCallback(new ProgressDismissCallback(this));
        loadingDialog.show(getActivity().getFragmentManager(), "loadingDialog");
    }


    public SearchFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search, container,
                false);
        hintText = (TextView) view.findViewById(R.id.search_hint);
        resultList = (ListView) view
                .findViewById(R.id.search_result_list);
        resultList.setOnItemClickListener(new AppletItemClickListener(this));
        return view;
    }

    /**
     * The host must be a NfcHelpFragment whose action bar already has a custom view attached.
     * Otherwise getCustomView() or getParent() returns null and this throws. The search bar
     * overlays the grandparent FrameLayout and is removed again in onDestroyView().
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (NfcHelpFragment) activity;
        //注册广播接收事件
        refreshReceiver = new ToRefreshReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("chinatelecom.mwallet.toRefreshAppletStore");
        // The receiver is registered on the host activity and unregistered from it in onDetach.
        activity.registerReceiver(refreshReceiver, filter);

        ViewParent p1 = activity.getActionBar().getCustomView()
                .getParent();
        ViewParent p2 = p1.getParent();
        // If the grandparent is not a FrameLayout, no search bar is added and both view fields
        // stay null, so onDestroyView removes nothing.
        if (p2 instanceof FrameLayout) {
            actionBarParent = (FrameLayout) p2;
            searchBarView = View.inflate(activity,
                    R.layout.search_layout, null);
            // Like FindFragment's overlay, the bar is one pixel taller than actionbar_height.
            actionBarParent.addView(
                    searchBarView,
                    new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                            (int) getResources()
                                    .getDimension(
                                            R.dimen.actionbar_height) + 1));
            final EditText searchET = (EditText) searchBarView
                    .findViewById(R.id.search_et);
            searchET.setHint(R.string.search_hint);
            // The field gets focus at once so typing can start; the editor action and the go
            // button both read the same EditText.
            searchET.requestFocus();
            searchET.setOnEditorActionListener(new SearchEditorActionListener(this, searchET));
            searchBarView.findViewById(R.id.search_go)
                    .setOnClickListener(new SearchClickListener(this, searchET));

        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // When this callback runs, the search action is removed from the menu before the
        // superclass handles it.
        menu.removeItem(R.id.action_search);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Repeats the search on page "1" with type "0" using the current keyword, which may still
        // be null if no search has run yet.
        if (CTWalletApplication.needRefresh) {
            showLoading();
            CTWalletQueryManager.getInstance(getActivity()).requestAppList(
                    responseCallback, keyword, "1", "0");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (actionBarParent != null && searchBarView != null) {
            actionBarParent.removeView(searchBarView);
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (refreshReceiver != null) {
            getActivity()
                    .unregisterReceiver(refreshReceiver);
        }
    }
}
