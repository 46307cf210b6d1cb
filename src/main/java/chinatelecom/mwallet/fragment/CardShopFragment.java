/*
 * Builds the card shop screen: a vertical container of sections, one per applet type, each holding
 * a horizontal list of applets. Loading runs as a chain of messages on the fragment's handler.
 * onStart calls loadTypeInfo, which either posts 65521 from cached types or requests the session
 * list. 65521 calls requestApplets, which posts 65522 from cached applets or queries the server,
 * and 65522 rebuilds the sections through refreshCardViews. handleMessage also shows error dialogs
 * and drives the union applet download progress, failure and success paths reported by
 * DownloadCallback. Cached data lives in the retained fragment instance.
 */
package chinatelecom.mwallet.fragment;

import android.app.ActionBar;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import chinatelecom.mwallet.AppletDetailActivity;
import chinatelecom.mwallet.CTWalletApplication;
import chinatelecom.mwallet.R;
import chinatelecom.mwallet.activity.NfcHelpFragment;
import chinatelecom.mwallet.applet.AppletAdapter;
import chinatelecom.mwallet.appservice.OprResultReceiver;
import chinatelecom.mwallet.appservice.SeOprService;
import chinatelecom.mwallet.dialog.LoadingDialog;
import chinatelecom.mwallet.dialog.OneButtonDialog;
import chinatelecom.mwallet.dialog.ProgressDialog;
import chinatelecom.mwallet.applet2.AppletSearchResInfo;
import chinatelecom.mwallet.applet2.TypeInfo;
import chinatelecom.mwallet.network.CTWalletQueryManager;
import chinatelecom.mwallet.task.ResponseListener;
import chinatelecom.mwallet.util.AppletInfo;
import chinatelecom.mwallet.util.LogUtil;
import chinatelecom.mwallet.util.UnionPlug;
import chinatelecom.mwallet.widget.HorizontalListView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class CardShopFragment extends android.support.v4.app.Fragment {

    private LinearLayout container;
    private HorizontalListView typeListView;

    NfcHelpFragment activity;
    LoadingDialog loadingDialog;
    private ProgressDialog progressDialog;
    private AppletAdapter cardAdapter;

    /**
     * Set by the request and completion paths in handleMessage; when both are true at the end of
     * handleMessage, the loading dialog is closed and both are reset to false.
     */
    public boolean loadRequested = false;
    public boolean loadCompleted = false;
    OneButtonDialog resultDialog = null;
    private boolean typesLoaded = false;
    /**
     * Bound to the looper of the thread that constructs the fragment, so handleMessage runs on
     * that thread.
     */
    Handler handler = new FragmentHandler(this);
    /**
     * Applet types in display order; null until filled. When it is non-empty, loadTypeInfo skips
     * the session-list request.
     */
    List<TypeInfo> typeInfos = null;
    /**
     * Cached search results; requestApplets reuses them when the list is non-empty, unless
     * needRefresh is set.
     */
    List<AppletSearchResInfo> applets = new ArrayList<AppletSearchResInfo>();
    ResponseListener responseCallback = new AppletResultListener(this);
    /**
     * Sent as the query's channel type and page number; onResume resets pageIndex to 1 when a
     * refresh is needed.
     */
    String channelType ="0";
    int pageIndex = 1;
    boolean isRefreshing = false;
    /**
     * Set in refreshCardViews when typeInfos contains type "6"; it decides whether the union
     * button on the first section is visible.
     */
    boolean hasUnionType = false;
    /**
     * Every adapter created by refreshCardViews, so that onResume can redraw them all after a
     * plug-in update.
     */
    private List<AppletAdapter> cardAdapters = new ArrayList<AppletAdapter>();
    private BroadcastReceiver refreshReceiver;

    static int REQUEST_CODE = 10001;

    /**
     * Uses cached types when present by posting 65521 straight to the handler. Otherwise, if
     * online, it shows the loading dialog and asks the server for the session list, with
     * responseCallback as the listener. Offline with no cached types, it only shows a toast.
     */
    private void loadTypeInfo(){
        LogUtil.logVerbose("ShopFragment--startLoadTypeInfo");
        if(typeInfos != null && typeInfos.size() > 0){
            if(handler != null){
                handler.sendEmptyMessage(65521);
            }
        }else{
            if(!CTWalletApplication.networkAvailable){
                Toast.makeText(getActivity(),R.string.toast_check_network,Toast.LENGTH_SHORT).show();
                return;
            }
            showLoadingDialog();
            CTWalletQueryManager.getInstance(getActivity()).requestSessionList(responseCallback);
        }
    }

    /**
     * Keeps at most one loading dialog alive: the null check makes repeated calls harmless, and
     * the dismiss callback clears the field so that a later call can show a new one.
     */
    final void showLoadingDialog(){
        if(loadingDialog == null){
            loadingDialog = LoadingDialog.newInstance(R.string.loading);
            loadingDialog.setDismissCallback(new LoadingDismissListener(this));
            loadingDialog.show(getActivity().getFragmentManager(), "loadingDialog");
        }
    }

    /**
     * Dismisses the dialog and forgets it; calling this when no dialog is shown does nothing.
     */
    final void dismissLoadingDialog(){
        if(loadingDialog != null){
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }


    /**
     * Rebuilds every section from scratch. Applets are grouped by type into a TreeMap keyed by the
     * type's index, then one inflated row with its own AppletAdapter is added for each non-empty
     * group. Requires typeInfos to be non-null.
     */
    private void refreshCardViews() {

        container.removeAllViews();
        // Works on a copy because matched applets are removed from it; this puts each applet in at
        // most one section and leaves the applets cache intact.
        List<AppletSearchResInfo> appletArray = new ArrayList<AppletSearchResInfo>();
        appletArray.addAll(applets);

        long start = System.currentTimeMillis();
        //树形结构根据版本version排sort,method=typeKeyComparator
        TreeMap<AppletInfo, List<AppletSearchResInfo>> appletMap=new TreeMap<AppletInfo,List<AppletSearchResInfo>>(new TypeKeyComparator(this));
        for (int i = 0; i < typeInfos.size(); i++) {
            TypeInfo tt = typeInfos.get(i);
            String typeId = tt.getTypeID();
            System.out.println("applet info=>" + typeId + tt.getTypeName());
            // Type "0" never gets a section, and type "6" gets none of its own: it only marks
            // hasUnionType, since its applets are shown in the type-"1" section below.
            if (!"0".equals(typeId)) {
                if ("6".equals(typeId)) {
                    hasUnionType = true;
                    continue;
                }
                if (typeId.equals("6")) {
                    typeId = "1";
                }

                AppletInfo key = new AppletInfo();
                // The key's version holds the type's position in typeInfos, and that is all
                // TypeKeyComparator compares, so sections keep typeInfos order. Example: type IDs
                // ["0","1","6","2"] give key 1 for type "1" and key 3 for type "2"; indices 0 and
                // 2 are skipped.
                key.setVersion(i);
                key.setAid(typeId);
                List<AppletSearchResInfo> appletInfos = appletMap.get(key);
                if (appletInfos == null) {
                    appletInfos = new ArrayList<AppletSearchResInfo>();
                    appletMap.put(key, appletInfos);
                }
                Iterator<AppletSearchResInfo> iterator = appletArray.iterator();
                while (iterator.hasNext()) {
                    AppletSearchResInfo app = iterator.next();
                    // The type-"1" section takes applets of type "1" and "6"; every other section
                    // takes only applets of its own type. Applets whose type matches no section
                    // stay in appletArray and are not shown.
                    if ("1".equals(typeId) && ("1".equals(app.getAppletType()) || "6".equals(app.getAppletType()))) {
                        appletInfos.add(app);
                        iterator.remove();
                    } else if (typeId.equals(app.getAppletType())) {
                        appletInfos.add(app);
                        iterator.remove();
                    }
                }
            }
        }

        for(Map.Entry<AppletInfo, List<AppletSearchResInfo>> applet:appletMap.entrySet()){
            System.out.println("key"+applet.getKey().getAid());
            System.out.println("value"+applet.getValue());

        }
        // index counts only non-empty sections, so it serves both as the insertion position in
        // container and as the test for the first section.
        int index = 0;
        for(Map.Entry<AppletInfo, List<AppletSearchResInfo>> applet:appletMap.entrySet()){
            List<AppletSearchResInfo> appArray = applet.getValue();
            if (appArray != null && appArray.size() > 0) {

                View typeView = View.inflate(getActivity(), R.layout.list_cardshop_type, null);
                TextView aName = (TextView) typeView.findViewById(R.id.item_list_name);

                // The section title is the name of the type whose ID equals the first applet's
                // type; if none matches, the text keeps its layout default.
                for(int i=0;i<typeInfos.size();i++){
                    if(typeInfos.get(i).getTypeID().equals(appArray.get(0).getAppletType())){
                        aName.setText(typeInfos.get(i).getTypeName().toString());
                        break;
                    }
                }

                typeListView = (HorizontalListView) typeView.findViewById(R.id.item_list_type);

                // Only the first shown section carries the union button and the "more" link. The
                // union button's click listener is attached even while the button stays hidden.
                if (index == 0) {

                    if (hasUnionType) {
                        typeView.findViewById(R.id.text_union_operate).setVisibility(View.VISIBLE);
                    }
                    typeView.findViewById(R.id.text_union_operate).setOnClickListener(
                            new UnionOperateClickListener(this));

                    typeView.findViewById(R.id.cardshop_more_text).setVisibility(View.VISIBLE);
                    typeView.findViewById(R.id.cardshop_more_arrow).setVisibility(View.VISIBLE);
                    typeView.findViewById(R.id.cardshop_more_text).setOnClickListener(
                            new MoreClickListener(this));
                }

                // Each section gets its own adapter, sharing typeInfos and the handler;
                // typeListView ends up pointing at the last section's list.
                cardAdapter = new AppletAdapter((NfcHelpFragment)getActivity(), this.typeInfos,appArray, handler);
                cardAdapters.add(cardAdapter);
                typeListView.setAdapter(cardAdapter);
                typeListView.setOnItemClickListener(new AppletItemClickListener2(this));

                container.addView(typeView, index);
                index++;
            }
        }
    }

    /**
     * Returns early when getActivity() is null, since every branch needs it for dialogs, toasts or
     * broadcasts.
     */
    void handleMessage(Message msg){
        if(getActivity() == null){
            return;
        }
        // Any message handled while attached clears needRefresh; the download-success path below
        // may set it again.
        if(CTWalletApplication.needRefresh){
            CTWalletApplication.needRefresh = false;
        }
        // Built for every message, but shown only by the three error cases.
        OneButtonDialog dialog = OneButtonDialog.newInstance(R.string.net_error_title,
                0, R.string.net_error_btn_msg);
        switch(msg.what){
            case 65522: // applet list loaded
                CTWalletApplication.needRefresh = false;
                //更新store列表
                typesLoaded = true;
                refreshCardViews();

                //response completed
                loadCompleted = true;
                dismissLoadingDialog();
                break;
            case 65521: // request applet list
                loadRequested = true;
                requestApplets("", pageIndex + "", channelType);
                break;
            // Error cases 0, 1 and 2 mark both flags, so the check after the switch closes the
            // loading dialog. They differ only in hint text and in the listener attached to the OK
            // button.
            case 0:
                loadCompleted = true;
                loadRequested = true;
                dialog.setHintResId(R.string.msg_error_202);
                dialog.setContentSize(
                        (int)getResources().getDimension(R.dimen.dialog_onecheck_dialogDimens_width),
                        (int)getResources().getDimension(R.dimen.dialog_onecheck_dialogDimens_height)
                );
                dialog.setOkListener(new ShopDialogDismissListener2(this,dialog));
                dialog.show(getActivity().getFragmentManager(), "error");
                break;
            case 1:
                loadCompleted = true;
                loadRequested = true;
                dialog.setHintResId(R.string.msg_error_201);
                dialog.setContentSize(
                        (int)getResources().getDimension(R.dimen.dialog_onecheck_dialogDimens_width),
                        (int)getResources().getDimension(R.dimen.dialog_onecheck_dialogDimens_height)
                );
                dialog.setOkListener(new ShopDialogDismissListener(this,dialog));
                dialog.show(getActivity().getFragmentManager(), "error");
                break;
            case 2:
                loadCompleted = true;
                loadRequested = true;
                dialog.setHintResId(R.string.msg_error_301);
                dialog.setContentSize((int)getResources().getDimension(R.dimen.dialog_onecheck_dialogDimens_width),(int)getResources().getDimension(R.dimen.dialog_onecheck_dialogDimens_height));
                dialog.setOkListener(new ShopDialogDismissListener3(this,dialog));
                dialog.show(getActivity().getFragmentManager(), "error");
                break;
            case 65523: // no more results
                Toast.makeText(getActivity(), "没有更多结果了", Toast.LENGTH_SHORT).show();
                break;
            case 10000001: // union applet download progress
                LogUtil.logVerbose("handler-----10000001");
                // Progress is ignored unless a download is marked as running. The progress dialog
                // is created on the first update and closed at 100; for example, updates 30 then
                // 100 show one dialog that closes on the second update.
                if(CTWalletApplication.isAppletDownloading){
                    if(progressDialog == null){
                        progressDialog = ProgressDialog.newInstance(R.string.se_opr_applet_action_type0);
                        progressDialog.show(getActivity().getFragmentManager(), "downloadprogress");
                    }
                    // msg.obj carries the boxed int from DownloadCallback.onAppletStatus; an
                    // object of any other type would fail this cast.
                    int progress = (Integer) msg.obj;
                    progressDialog.setProgress(progress);
                    if(progress == 100){
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                }
                break;
            case 10000002: // union applet download failed
                LogUtil.logVerbose("handler-----10000002");
                if(progressDialog != null){
                    progressDialog.dismiss();
                    progressDialog = null;
                }
                // A non-null resultDialog means a result dialog is already up, so repeated failure
                // messages show only one.
                if(CTWalletApplication.isAppletDownloading && resultDialog == null){
                    resultDialog = OneButtonDialog.newInstance(
                            R.string.union_error_title,
                            R.string.union_error_hint,
                            R.string.union_error_btn_msg);
                    resultDialog.show(getActivity().getFragmentManager(), "download");
                    resultDialog.setOkListener(new DismissPopupClickListener(this));
                }
                break;
            case 10000003: // union applet download succeeded
                LogUtil.logVerbose("handler-----10000003");
                if(progressDialog != null){
                    progressDialog.dismiss();
                    progressDialog = null;
                }
                LogUtil.logVerbose("=====1AID"+CTWalletApplication.defaultAppletAid);
                // When defaultAppletAid equals the empty string, the downloaded aid is set as the
                // PPSE AID through SeOprService, needRefresh is raised and the store refresh
                // broadcast goes out. Otherwise, the user sees a success dialog while a download
                // is marked as running, or only the broadcast is sent when it is not.
                if("".equals(CTWalletApplication.defaultAppletAid)){
                    String aid = (String)msg.obj;
                    LogUtil.logVerbose("(CTWalletApplication.mDefaultAID)---handler");
                    LogUtil.logVerbose("handler-----setThisAppletPPse");
                    setPpseAid(aid);
                    CTWalletApplication.needRefresh = true;
                    final Intent getStoreInfoIntent = new Intent("chinatelecom.mwallet.toRefreshAppletStore");
                    getStoreInfoIntent.putExtra("ikey", 1);
                    getActivity().sendBroadcast(getStoreInfoIntent);
                }else{
                    if(CTWalletApplication.isAppletDownloading){
                        LogUtil.logVerbose("handler-----true");
                        if(resultDialog == null){
                            resultDialog = OneButtonDialog.newInstance(
                                    R.string.msg_notify_title,
                                    R.string.success,
                                    R.string.union_error_btn_msg);
                            resultDialog.show(getActivity().getFragmentManager(), "download");
                            resultDialog.setOkListener(new DismissPopupAndRefreshListener(this));
                        }
                    }else{
                        LogUtil.logVerbose("handler-----false");
                        final Intent getStoreInfoIntent = new Intent("chinatelecom.mwallet.toRefreshAppletStore");
                        getStoreInfoIntent.putExtra("ikey", 1);
                        getActivity().sendBroadcast(getStoreInfoIntent);
                    }
                }
                break;
            default:
                break;
        }
        LogUtil.logVerbose("channel message recivev status "+ loadCompleted +"---"+loadRequested);
        // Example: 65521 sets loadRequested, a later 65522 sets loadCompleted, and only on that
        // second message is the dialog closed and both flags cleared.
        if(loadCompleted && loadRequested){
            dismissLoadingDialog();
            loadCompleted = false;
            loadRequested = false;
        }
    }

    /**
     * Picks the union operation code from the item's download flag: 1 selects operation 4, and any
     * other number selects operation 1. getIsDownload must parse as an integer, or Integer.valueOf
     * throws NumberFormatException.
     */
    void handleAppletAction(AppletSearchResInfo currentItem, UnionPlug plug){
        if(Integer.valueOf(currentItem.getIsDownload()).intValue() == 1){
            plug.doUnionOperation(4, currentItem);
        }else{
            LogUtil.logVerbose("====do applyApplet=====");
            plug.doUnionOperation(1, currentItem);
        }
    }

    /**
     * Shows the loading dialog and starts SeOprService with operation type "9" and the aid. The
     * receiver passed along is created with a Handler bound to the calling thread's looper and
     * reports to AppletPpseCallback.
     */
    private void setPpseAid(final String aid){

        LogUtil.logVerbose("-----setThisAppletPPse-----");
        showLoadingDialog();
        OprResultReceiver receiver = new OprResultReceiver(new Handler(), new AppletPpseCallback(this, aid));
        Intent setDefaultApp = new Intent(getActivity(), SeOprService.class);
        setDefaultApp.putExtra("chinatelecom.mwallet.resultreceive", receiver);
        setDefaultApp.putExtra("Se_Opr_Type", String.valueOf(9));
        setDefaultApp.putExtra("Se_PPSE_AID", aid);
        getActivity().startService(setDefaultApp);
    }

    /**
     * The parameters shadow the pageIndex and channelType fields. The cache is used unless applets
     * is empty or needRefresh is set.
     */
    void requestApplets(String keyword, String pageIndex, String channelType) {
        // A cache hit posts 65522, whose case rebuilds the sections and marks loading as complete.
        if(applets.size() > 0 && !CTWalletApplication.needRefresh){
            if(handler != null){
                handler.sendEmptyMessage(65522);
            }
        }else{
            // Only the server path needs the network; the cached path above works offline.
            if(!CTWalletApplication.networkAvailable){
                Toast.makeText(getActivity(),R.string.toast_check_network,Toast.LENGTH_SHORT).show();
                return;
            }
            // The server's response arrives through responseCallback.
            CTWalletQueryManager.getInstance(getActivity()).requestAppSearch(responseCallback, keyword, pageIndex,channelType);
        }
    }

    /**
     * Starts AppletDetailActivity from this fragment, with the four values passed as string
     * extras.
     */
    void openAppletDetail(String aid, String version, String msgStatus, String msgContent) {
        Intent intent = new Intent();
        intent.setClass(getActivity(),AppletDetailActivity.class);
        intent.putExtra("appAID", aid);
        intent.putExtra("appletVersion", version);
        intent.putExtra("appMsgState", msgStatus);
        intent.putExtra("appMsgContent", msgContent);
        startActivity(intent);
    }

    /**
     * Each call creates and registers a new receiver for the store refresh action that the
     * download paths broadcast, replacing the field's previous value.
     */
    private void registerRefreshReceiver(Activity activity){
        refreshReceiver = new RefreshBroadcastReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("chinatelecom.mwallet.toRefreshAppletStore");
        activity.registerReceiver(refreshReceiver, filter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        ActionBar actionBar = getActivity().getActionBar();
        View customBar = View.inflate(getActivity(), R.layout.bar_layout, null);
        TextView actionTitle = ((TextView) customBar.findViewById(R.id.title_center_text));
        actionTitle.setText(R.string.fragment_title_find);

        customBar.findViewById(R.id.title_right).setOnClickListener(new BackClickListener(this));
        customBar.findViewById(R.id.title_left).setOnClickListener(new SearchClickListener2(this));

        actionBar.setCustomView(customBar, new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        getActivity().getIntent().getStringExtra("channelType");
        // onDestroyView nulls the field after unregistering, so a recreated view registers again.
        if(refreshReceiver == null){
            registerRefreshReceiver(getActivity());
        }

        View rootView = inflater.inflate(R.layout.fragment_cardshop, container, false);
        this.container = (LinearLayout) rootView.findViewById(R.id.layout_cardshop);

        return rootView;
    }

    @Override
    public void onAttach(Activity activity){
        super.onAttach(activity);
        // The host activity must be an NfcHelpFragment, or the cast throws ClassCastException. The
        // plug-in and NFC help listeners in this package use this reference.
        this.activity = (NfcHelpFragment) activity;
        setHasOptionsMenu(true);
        registerRefreshReceiver(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // A retained instance keeps typeInfos, applets and typesLoaded across configuration
        // changes, so onStart can skip reloading.
        setRetainInstance(true);
    }

    @Override
    public void onStart(){
        LogUtil.logVerbose("onStart");
        // Loads only when a refresh is pending or the types were never loaded; otherwise the
        // existing sections stay.
        if(CTWalletApplication.needRefresh || !typesLoaded){
            loadTypeInfo();
        }
        super.onStart();
    }

    @Override
    public void onResume(){
        super.onResume();
        LogUtil.logVerbose("ShopFragment--onResume=========================================");
        // A pending refresh restarts from page 1, and requestApplets then bypasses the cache
        // because needRefresh is set.
        if(CTWalletApplication.needRefresh){
            pageIndex = 1;
            LogUtil.logInfo("fragment shop onResume");
            requestApplets("",pageIndex+"",channelType);
        }
        // After a plug-in update, every adapter created by refreshCardViews is told its data
        // changed.
        if(CTWalletApplication.plugUpdated && cardAdapters!=null&&cardAdapters.size()>0){
            LogUtil.logInfo("fragment shop onResume isPlugUpdate");
            for(int i=0;i<cardAdapters.size();i++){
                cardAdapters.get(i).notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onDestroyView(){
        super.onDestroyView();
        // Null when not currently registered.
        if(refreshReceiver != null){
            getActivity().unregisterReceiver(refreshReceiver);
            refreshReceiver = null;
        }
    }

    @Override
    public void onDetach(){
        super.onDetach();
    }
}
