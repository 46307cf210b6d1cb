/*
 * Runs the applet search page. The action bar holds a text field and a go button, and their
 * listeners start the search. Replies come back through serviceCallback and searchHandler, and
 * tapping a result goes to SearchItemClickListener. A broadcast receiver is registered in onCreate
 * and removed in onDestroy, and onResume reloads the list when the application-wide refreshApplets
 * flag is set. showLoading and hideLoading keep at most one loading dialog in loadingDialog.
 */
package chinatelecom.mwallet.activity;

import android.app.ActionBar;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import chinatelecom.mwallet.AppletDetailActivity;
import chinatelecom.mwallet.CTWalletApplication;
import chinatelecom.mwallet.R;
import chinatelecom.mwallet.appservice.OprResultReceiver;
import chinatelecom.mwallet.appservice.SeOprService;
import chinatelecom.mwallet.applet2.AppletSearchResInfo;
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
 * 应用搜索页面。
 */
public class SearchActivity extends WalletBaseActivity {
    TextView hintView;
    ListView resultListView;
    private View searchView;
    List<AppletSearchResInfo> searchResults;
    String searchKeyword;
    LoadingDialog loadingDialog;
    WalletBaseActivity activityRef;
    BroadcastReceiver refreshReceiver;
    ProgressDialog searchDialogHelper;
    OneButtonDialog pendingDialog = null;
    /**
     * Passed to requestAppList in onResume, so app list replies from CTWalletQueryManager come
     * back to this listener.
     */
    ResponseListener serviceCallback = new SearchResultCallback(this);
    Handler searchHandler = new SearchHandler(this);

    /**
     * Picks the UnionPlug operation from the applet's download flag: "1" gives operation 4, and
     * any other number, say "0", gives operation 1. Both flags are parsed with Integer.valueOf, so
     * a null or non-numeric value throws NumberFormatException before any operation starts.
     */
    void dispatchAppletAction(AppletSearchResInfo appletInfo, UnionPlug unionPlug) {
        int apState = Integer.valueOf(appletInfo.getIsDownload());
        int beNewApplet = Integer.valueOf(appletInfo.getAuthresult());

        if (apState == 1){
            unionPlug.doUnionOperation(4, appletInfo);
        }else {
            LogUtil.logVerbose("====do applyApplet=====");
            unionPlug.doUnionOperation(1, appletInfo);
        }
    }

    /**
     * Opens AppletDetailActivity for one applet, passing the AID and version under the extra keys
     * "appAID" and "appletVersion".
     */
    void openAppletDetail(String aid, String version) {
        Intent intent = new Intent();
        intent.setClass(SearchActivity.this, AppletDetailActivity.class);
        intent.putExtra("appAID", aid);
        intent.putExtra("appletVersion", version);
        startActivity(intent);
    }
    
    /**
     * 判断搜索关键字合法性
     */
    final boolean isValidKeyword(String keyword){
        // Allows CJK ideographs in U+4E00 to U+9FA5 plus word characters (ASCII letters, digits,
        // underscore). Because * allows zero of them, an empty keyword also passes, while "ab c"
        // fails on the space.
        Pattern pattern = Pattern.compile("^[\u4e00-\u9fa5\\w]*$");
        Matcher matcher = pattern.matcher(keyword);
        return matcher.find();
    }

    final void requestPpse(String aid){
        LogUtil.logVerbose("-----setThisAppletPPse-----");
        showLoading();
        // The no-argument Handler binds to the calling thread's looper, so the result callback
        // runs on the thread that called requestPpse; the callback is given the AID.
        OprResultReceiver taskReceive = new OprResultReceiver(new Handler(), new SetAppletPpseCallback(this, aid));
        Intent intent = new Intent(this, SeOprService.class);
        intent.putExtra("chinatelecom.mwallet.resultreceive", taskReceive);
        // The operation type goes out as the string extra "9", together with the AID to act on.
        intent.putExtra("Se_Opr_Type", String.valueOf(9));
        intent.putExtra("Se_PPSE_AID", aid);
        startService(intent);
    }
    
  
    final void showLoading(){
        // Dismissing any earlier dialog first keeps a single loading dialog on screen; the new one
        // carries a PpseCancelListener as its dismiss callback.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        loadingDialog = LoadingDialog.newInstance(R.string.loading);
        loadingDialog.setDismissCallback(new PpseCancelListener(this));
        loadingDialog.show(getFragmentManager(), "loadingDialog");
    }

    final void hideLoading(){
        if (loadingDialog != null){
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_search);
        activityRef = this;
        // Registered here and unregistered in onDestroy, so refresh broadcasts reach this page
        // only while it exists.
        refreshReceiver = new SearchRefreshReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("chinatelecom.mwallet.toRefreshAppletStore");
        registerReceiver(refreshReceiver, intentFilter);
        ActionBar actionBar = getActionBar();
        if (actionBar != null){
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);
            searchView = View.inflate(getApplicationContext(), R.layout.search_layout, null);
            final EditText searchInput = (EditText) searchView.findViewById(R.id.search_et);
            searchInput.setHint(R.string.search_hint);
            searchInput.requestFocus();
            searchInput.setOnEditorActionListener(new SearchEditorActionListener(this, searchInput));
            ((View) searchView.findViewById(R.id.search_go)).setOnClickListener(new SearchButtonClickListener2(this, searchInput));
            ActionBar.LayoutParams param = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
            actionBar.setCustomView(searchView, param);
        }

        this.hintView = ((TextView) findViewById(R.id.search_hint));
        this.resultListView = ((ListView)findViewById(R.id.search_result_list));
        this.resultListView.setOnItemClickListener(new SearchItemClickListener(this));
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (refreshReceiver != null) {
            unregisterReceiver(refreshReceiver);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The page shows its own search field in the action bar, so the generic search item is
        // removed from the menu passed in.
        menu.removeItem(R.id.action_search);
        return super.onCreateOptionsMenu(menu);
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // The list is reloaded with the last searchKeyword, which is still null if nothing has set
        // it, and a loading dialog covers the request.
        if (CTWalletApplication.refreshApplets) {
            showLoading();
            CTWalletQueryManager.getInstance(getApplicationContext()).requestAppList(serviceCallback, searchKeyword, "1", "0");
        }
    }

}
