package chinatelecom.mwallet;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import chinatelecom.mwallet.activity.ChooseActivity;
import chinatelecom.mwallet.activity.NfcHelpFragment;
import chinatelecom.mwallet.apdu.AppletDownloadedInfo;
import chinatelecom.mwallet.apdu.ChannelInfo;
import chinatelecom.mwallet.appservice.OprCallback;
import chinatelecom.mwallet.appservice.OprResultReceiver;
import chinatelecom.mwallet.appservice.SeOprService;
import chinatelecom.mwallet.connection.ImageLoader;
import chinatelecom.mwallet.connection.SeOprExecutor;
import chinatelecom.mwallet.dialog.ConfirmDialog;
import chinatelecom.mwallet.dialog.LoadingDialog;
import chinatelecom.mwallet.dialog.OneButtonDialog;
import chinatelecom.mwallet.dialog.ProgressDialog;
import chinatelecom.mwallet.network.CTWalletQueryManager;
import chinatelecom.mwallet.util.AppUtils;
import chinatelecom.mwallet.util.UnionPlug;
import chinatelecom.mwallet.widget.passbook.PassBookView;
import chinatelecom.mwallet.widget.passbook.PassItemView;

import com.baidu.mobstat.StatService;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The wallet home: one pass-book item per channel, each holding that channel's cards. The default
 * card is read from the SE first, then the card list from the server.
 */
public class MainActivity extends NfcHelpFragment implements View.OnClickListener, ServiceConnection {

    OneButtonDialog alertDialog;
    OneButtonDialog pendingDialog;
    ProgressDialog oprProgress;
    UnionPlug sdkManager;
    SeOprExecutor appletLauncher;
    View guideLayer;
    PassBookView passBookView;
    SharedPreferences cardGuidePrefs;
    Handler uiHandler;
    Map<ChannelInfo, List<AppletDownloadedInfo>> channelCards = new LinkedHashMap<ChannelInfo, List<AppletDownloadedInfo>>();
    boolean exitArmed = false;

    private LoadingDialog loadingDialog;
    private boolean tsmBound = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CTWalletApplication.getInstance().registerActivity(this);
        setContentView(R.layout.activity_wallet_main);
        passBookView = (PassBookView) findViewById(R.id.wallet_pass_book);
        // The guide covers the whole window, action bar included, as its margins assume.
        guideLayer = findViewById(R.id.wallet_guide_layer);
        ((ViewGroup) guideLayer.getParent()).removeView(guideLayer);
        ((ViewGroup) getWindow().getDecorView()).addView(guideLayer);
        guideLayer.setOnClickListener(this);
        cardGuidePrefs = getSharedPreferences("card_guide", Context.MODE_PRIVATE);
        uiHandler = new MainActivityHandler(this);
        appletLauncher = new SeOprExecutor(this);
        sdkManager = UnionPlug.getInstance();
        // With the bank plug-in installed, its service also reports deletions made in the plug-in.
        if (sdkManager.isApkExist(getApplicationContext())) {
            Intent intent = sdkManager.resolveServiceIntent(
                    new Intent("com.unionpay.mobile.tsm.telecom.TSMService"));
            if (intent != null) {
                tsmBound = bindService(intent, this, Context.BIND_AUTO_CREATE);
            }
        }
        // The first onResume loads the cards.
        CTWalletApplication.needRefreshWallet = true;
    }

    /**
     * Other screens flag changes to the cards; the home reloads them when it comes back.
     */
    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
        if (CTWalletApplication.needRefreshCards || CTWalletApplication.needRefreshWallet
                || CTWalletApplication.cardDeleted || CTWalletApplication.appletDeleted
                || CTWalletApplication.defaultSetChanged) {
            CTWalletApplication.needRefreshCards = false;
            CTWalletApplication.needRefreshWallet = false;
            CTWalletApplication.cardDeleted = false;
            CTWalletApplication.appletDeleted = false;
            CTWalletApplication.defaultSetChanged = false;
            refreshCards();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    @Override
    protected void onDestroy() {
        if (tsmBound) {
            unbindService(this);
            tsmBound = false;
        }
        sdkManager.closeUptsm();
        super.onDestroy();
    }

    /**
     * The first back press only arms the exit for two seconds; a second one within them exits.
     */
    @Override
    public void onBackPressed() {
        if (exitArmed) {
            CTWalletApplication.getInstance().exitApp();
            return;
        }
        exitArmed = true;
        showToast(this, R.string.wallet_exit_again);
        uiHandler.postDelayed(new ClearBusyFlagRunnable(this), 2000);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, 2, 0, R.string.fragment_title_find);
        menu.add(Menu.NONE, 1, 1, R.string.fragment_title_more);
        menu.add(Menu.NONE, 3, 2, R.string.help_title);
        return true;
    }

    /**
     * Items 1 and 2 open ChooseActivity with that code: 1 the more page, 2 the card shop. Item 3
     * asks about NFC help.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 1 || item.getItemId() == 2) {
            Intent intent = new Intent(this, ChooseActivity.class);
            intent.putExtra("activitycode", String.valueOf(item.getItemId()));
            startActivity(intent);
            return true;
        }
        if (item.getItemId() == 3) {
            showNfcDialog(new MainNfcHelpCallback(this));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * A tap on the guide hides it.
     */
    @Override
    public void onClick(View v) {
        guideLayer.setVisibility(View.GONE);
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        try {
            com.d.a.a.a.e.a(service).a(new AppletOperationCallback(this));
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }

    private void showLoading() {
        dismissLoading();
        loadingDialog = LoadingDialog.newInstance(R.string.loading);
        loadingDialog.show(getFragmentManager(), "loadingDialog");
    }

    final void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Hands one operation to SeOprService; the result reaches the callback on this thread.
     */
    private void startSeOpr(int type, String ppseAid, OprCallback callback) {
        OprResultReceiver receiver = new OprResultReceiver(new Handler(), callback);
        Intent intent = new Intent(getApplicationContext(), SeOprService.class);
        intent.putExtra("chinatelecom.mwallet.resultreceive", receiver);
        intent.putExtra("Se_Opr_Type", String.valueOf(type));
        if (ppseAid != null) {
            intent.putExtra("Se_PPSE_AID", ppseAid);
        }
        startService(intent);
    }

    /**
     * Reads the default card (operation 10); PpseResultCallback then loads the card list.
     */
    final void refreshCards() {
        showLoading();
        CTWalletApplication.ppseQueryPending = true;
        startSeOpr(10, null, new PpseResultCallback(this));
    }

    final void loadCardList() {
        CTWalletQueryManager.getInstance(this).requestCardList(new AppletListCallback(this));
    }

    /**
     * Rebuilds the pass book from channelCards.
     */
    final void setupPaymentMode() {
        passBookView.removeAllViews();
        passBookView.reset();
        passBookView.setGuideInterface(new GuideOverlayListener(this));
        passBookView.setItemAdapter(new ChannelPagerAdapter(this));
    }

    /**
     * The URL is kept in the view's tag, so a late image for a reused view is dropped.
     */
    final void loadCardImage(String url, ImageView imageView) {
        imageView.setTag(url);
        ImageLoader.getInstance().display(imageView, this, new TagMatchImageCallback(this, url));
    }

    /**
     * Registers operation "05" for the card, then opens its app; EnterAppletCallback opens it
     * again once the operation succeeds.
     */
    final void openApplet(AppletDownloadedInfo applet) {
        appletLauncher.executeOpr(applet, "05", new EnterAppletCallback(this, applet));
        showMessage("进入" + applet.getAppletName() + "，服务由" + applet.getAppletProvider() + "提供");
        appletLauncher.launchApplet(applet, 0);
    }

    final void confirmDelete(AppletDownloadedInfo applet) {
        ConfirmDialog dialog = ConfirmDialog.newInstance(R.string.cardbag_item_detail_delete,
                R.string.null_text, R.string.message_oneyes, R.string.message_oneno);
        dialog.setContentSize((int) getResources().getDimension(R.dimen.dialog_onecheck_dialogDimens_width),
                (int) getResources().getDimension(R.dimen.dialog_onecheck_dialogDimens_height));
        dialog.setTitleTopMargin((int) getResources().getDimension(R.dimen.dialog_onecheck_TitleMarginTop));
        dialog.setOkListener(new DeleteCardClickListener(this, applet, dialog));
        dialog.setCancelListener(new CancelClickListener(this, dialog));
        dialog.show(getFragmentManager(), "delete");
    }

    /**
     * Makes the card the default (operation 9) from its pass item, which shows the result.
     */
    final void selectAppletByAid(String aid, PassItemView itemView) {
        showLoading();
        startSeOpr(9, aid, new ItemSetDefaultCallback(this, aid, itemView));
    }

    /**
     * Makes the card the default (operation 9) without a result dialog.
     */
    final void selectPpseAid(String aid) {
        showLoading();
        startSeOpr(9, aid, new SetDefaultAppletCallback(this, aid));
    }

    /**
     * Syncs the card information (operation 6); AppletSyncCallback shows its progress and result.
     */
    final void syncInformation() {
        oprProgress = ProgressDialog.newInstance(R.string.information_sync);
        startSeOpr(6, null, new AppletSyncCallback(this));
    }

    /**
     * Without a network only a toast is shown. The network-use notice comes first unless the user
     * has turned it off.
     */
    final void ensureNetworkThenSync() {
        CTWalletApplication.networkAvailable = AppUtils.isNetworkAvailable(this);
        if (!CTWalletApplication.networkAvailable) {
            showToast(this, R.string.toast_check_network);
        } else if (!CTWalletApplication.use3gNeedShow) {
            ConfirmDialog dialog = ConfirmDialog.newInstanceWithCheckBox(true, R.string.msg_notify_network);
            dialog.setCheckedChangeListener(new SwitchCheckListener(this));
            dialog.setOkListener(new ConfirmClickListener(this, dialog));
            dialog.setCancelListener(new DismissNoticeClickListener(this, dialog));
            dialog.show(getFragmentManager(), "networkNotice");
        } else {
            syncInformation();
        }
    }
}
