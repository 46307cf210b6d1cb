/*
 * Shows the detail of an applet already on the card, with open or update, set-default and delete
 * actions. onCreate reads the applet AID and version extras. If needLogin is set it shows the NFC
 * dialog; otherwise it loads the detail right away. loadAppletDetail reads the detail from the
 * local database when offline and otherwise requests it from the server behind a loading dialog.
 * showAppletDetail fills the views from an AppletDetailRes and wires the listeners. queryPpseAid
 * starts SeOprService with operation type 9 and the AID, and reports the result through a
 * SetDefaultCallback. onActivityResult resumes an SE operation for SeOprExecutor.currentApplet and
 * clears it.
 */
package chinatelecom.mwallet;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import chinatelecom.mwallet.activity.NfcHelpFragment;
import chinatelecom.mwallet.appservice.OprResultReceiver;
import chinatelecom.mwallet.appservice.SeOprManager;
import chinatelecom.mwallet.appservice.SeOprService;
import chinatelecom.mwallet.apdu.AppletSession;
import chinatelecom.mwallet.applet2.AppletDetailRes;
import chinatelecom.mwallet.connection.ImageLoader;
import chinatelecom.mwallet.connection.SeOprExecutor;
import chinatelecom.mwallet.database.WalletDatabaseHelper;
import chinatelecom.mwallet.dialog.ConfirmDialog;
import chinatelecom.mwallet.dialog.LoadingDialog;
import chinatelecom.mwallet.dialog.OneButtonDialog;
import chinatelecom.mwallet.network.CTWalletQueryManager;
import chinatelecom.mwallet.proxy.StatisticsFacade;
import chinatelecom.mwallet.proxy.StatusCodes;
import chinatelecom.mwallet.util.AppUtils;
import chinatelecom.mwallet.util.CryptoUtils;
import chinatelecom.mwallet.util.LogUtil;

public class CardDetailActivity extends NfcHelpFragment {

    private TextView openButton;
    private ImageView pictureView;
    private TextView descView;
    private TextView mortenText;
    RelativeLayout mortenLayout;
    private RelativeLayout deleteLayout;
    ConfirmDialog dialog;
    OneButtonDialog confirmDialog;

    private String appletAid;
    private String appletVersion;
    private LoadingDialog loadingDialog;
    /**
     * In the code shown here, this is assigned only by the offline path of loadAppletDetail.
     */
    AppletDetailRes appletInfo;
    SeOprExecutor operator;

    Handler handler = new CardDetailHandler(this);

    /**
     * @Title: loadAppletDetail
     * @Description: 获取小应用信息
     * @param aid 小应用ID
     * @param version 小应用版本
     */
    private void loadAppletDetail(String aid, String version) {
        LogUtil.logVerbose("CardDetailActivity-requstAppletDetailBean()");
        if (!CTWalletApplication.networkAvailable) {
            // Offline, the stored detail is used; if none is stored, the activity shows a toast
            // and closes because there is nothing to display.
            appletInfo = WalletDatabaseHelper.getInstance(this)
                    .queryAppletDetail2(aid);
            if (appletInfo == null) {
                showToast(this, R.string.applet_detail_notify);
                CardDetailActivity.this.finish();
            } else {
                if (handler != null) {
                    // When offline data is found, message 100 is sent to the handler instead of
                    // updating the views here.
                    handler.sendEmptyMessage(100);
                }
            }
        } else {
            // Online, the loading dialog is shown before the request is sent so that it covers the
            // wait.
            showLoadingDialog();
            CardDetailResponseListener responseListener = new CardDetailResponseListener(
                    this);
            // 发起获取小应用信息的请求
            CTWalletQueryManager.getInstance(this).requestAppletDetail(
                    responseListener, aid, version);
        }
    }

    /**
     * The result comes back through an OprResultReceiver on a Handler created here. A no-argument
     * Handler uses the calling thread's looper, so the callback runs on the thread that called
     * this method.
     */
    final void queryPpseAid(String aid) {
        showLoadingDialog();
        Handler handler = new Handler();
        OprResultReceiver receiver = new OprResultReceiver(handler,
                new SetDefaultCallback(this, aid));
        Intent serviceIntent = new Intent(this, SeOprService.class);
        serviceIntent.putExtra("chinatelecom.mwallet.resultreceive", receiver);
        // The operation type travels as the string "9", not as an int extra.
        serviceIntent.putExtra("Se_Opr_Type",
                String.valueOf(9));
        serviceIntent.putExtra("Se_PPSE_AID", aid);
        this.startService(serviceIntent);
    }

    /**
     * Unlike AppletDetailActivity, this sets the dismiss callback after show() and uses the
     * loading text.
     */
    private void showLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        loadingDialog = LoadingDialog.newInstance(R.string.loading);
        loadingDialog.show(getFragmentManager(), "loadingDialog");
        loadingDialog.setDismissCallback(new CardDetailConfirmListener(this));
    }

    final void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    public void showAppletDetail(AppletDetailRes detailBean) {
        // The description and icon arrive Base64-encoded and are decoded here; the decoded icon is
        // stored as the image view's tag before display is called with that view.
        descView.setText(CryptoUtils.base64Decode(detailBean.getAppDesc()));
        pictureView.setTag(CryptoUtils.base64Decode(detailBean.getAppletIcon()));
        ImageLoader.getInstance().display(pictureView, getApplicationContext(),
                new CardDetailImageCallback(this));
        // needsUpdate is computed once and passed to the click listener, so the button text and
        // the click action use the same value.
        boolean needsUpdate = AppUtils.needsPackageUpdate(this,
                detailBean.getAppPacketName(), detailBean.getAppVersion());
        if (needsUpdate) {
            openButton.setText(R.string.cardbag_item_detail_update);
        } else {
            openButton.setText(R.string.cardbag_item_detail_open);
        }
        openButton.setOnClickListener(new CardDetailPayClickListener(this,
                needsUpdate, detailBean));
        // 查看是否删除
        deleteLayout.setVisibility(View.VISIBLE);
        // Applet type "1" shows the default-setting row.
        if ("1".equals(detailBean.getAppletType())) {
            mortenLayout.setVisibility(View.VISIBLE);
        }
        // For these two fixed AIDs both the default and delete rows are hidden, which overrides
        // the type check above.
        if ("D1560000401000200000000100000000".equals(detailBean.getAppletAID())
                || "D1560000401000300000000100000000".equals(detailBean
                .getAppletAID())) {
            mortenLayout.setVisibility(View.GONE);
            deleteLayout.setVisibility(View.GONE);
        }
        String isNeed;
        // A missing flag counts as "1", so delete stays visible; only "0" hides it. Example: null
        // becomes "1" and the row is visible; "0" hides it.
        if (detailBean.getIsNeedDelete() != null) {
            isNeed = detailBean.getIsNeedDelete();
        } else {
            isNeed = "1";
        }
        LogUtil.logInfo("isNeed" + detailBean.getIsNeedDelete());
        if ("0".equals(isNeed)) {
            deleteLayout.setVisibility(View.GONE);
        }
        // getAppletAID must not be null here; a null defaultAppletAid just makes equals return
        // false, so the row stays clickable.
        if (detailBean.getAppletAID().equals(
                CTWalletApplication.defaultAppletAid)) {
            // An applet that is already the default shows the done text, hides its arrow and stops
            // taking clicks.
            mortenText = (TextView) this.findViewById(R.id.item_detail_moren);
            mortenText.setText(R.string.cardbag_item_detail_moren_done);
            this.findViewById(R.id.item_carddetail_arrow).setVisibility(
                    View.GONE);
            mortenLayout.setClickable(false);
            mortenLayout.setBackgroundResource(R.color.bg_gray);
        } else {
            // 监听set默认按钮
            mortenLayout.setOnClickListener(new SetDefaultClickListener(this,
                    detailBean));
        }
        // 监听delet的按钮
        deleteLayout.setOnClickListener(new DeleteClickListener(this, detailBean));
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onActivityResult(int, int,
     * android.content.Intent)
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 10000 reloads the detail; other codes continue an SE operation only when
        // currentApplet is set.
        if (requestCode == 10000) {
            loadAppletDetail(appletAid, appletVersion);
        } else {
            if (SeOprExecutor.currentApplet != null) {
                // Request code 4 becomes action 2, and other codes pass through unchanged.
                // Example: 1 stays 1, 4 becomes 2, 3 stays 3.
                int action = requestCode;
                if (requestCode == 1) {
                    action = 1;
                } else if (requestCode == 4) {
                    action = 2;
                }
                String aid = SeOprExecutor.currentApplet.getAppletAID();
                if (aid != null) {
                    AppletSession currentAppletSession = SeOprManager
                            .getInstance().getSession(aid);
                    // Applets whose getIsPresetApp is 1 open the plug with action 0 and return
                    // early after clearing currentApplet. This value and getIsNeedDomain must be
                    // decimal text, or Integer.valueOf throws.
                    if (Integer.valueOf(
                                    SeOprExecutor.currentApplet.getIsPresetApp())
                            == 1) {
                        operator.openPlug2(
                                currentAppletSession.getAppId(),
                                currentAppletSession.getCardId(),
                                0);
                        SeOprExecutor.currentApplet = null;
                        return;
                    } else {
                        // Otherwise IsNeedDomain 1 comes first, then any domain mode other than 1,
                        // and each opens the plug with the mapped action; only domain mode 1 sends
                        // the applet operation by aid.
                        if (Integer.valueOf(SeOprExecutor.currentApplet
                                .getIsNeedDomain()) == 1) {// 域控小应用
                            LogUtil.logVerbose("CardDetailActivity-onActivityResult()-currentIsNeedDomain == 1");
                            operator.openPlug2(
                                    currentAppletSession.getAppId(),
                                    currentAppletSession.getCardId(), action);
                        } else if (operator.getDomainMode() != 1) {// TSM
                            LogUtil.logVerbose("CardDetailActivity-onActivityResult()-currentIsNeedDomain == 0");
                            operator.openPlug2(
                                    currentAppletSession.getAppId(),
                                    currentAppletSession.getCardId(), action);
                        } else {// 如果服务器通过指令认证结果需要认证，直接走指令员认证接口
                            LogUtil.logVerbose("CardDetailActivity-onActivityResult()-currentIsNeedDomain == 0 && currentAppletAuthenStatus ==1");
                            SeOprManager.getInstance().sendAppletOpr(aid);
                        }
                    }
                }
            }
        }
        // Cleared on every path so that a later result cannot reuse this applet.
        SeOprExecutor.currentApplet = null;
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * chinatelecom.mwallet.activity.NfcHelpFragment#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires a theme with an action bar, because getActionBar returns null otherwise and
        // hide() would throw.
        this.getActionBar().hide();
        this.setContentView(R.layout.activity_cardbag_item_detail);
        Intent i = getIntent();
        appletAid = i.getStringExtra("applet_aid");
        appletVersion = i.getStringExtra("applet_version");
        operator = new SeOprExecutor(this);
        openButton = (TextView) this.findViewById(R.id.card_detail_open);
        pictureView = (ImageView) this.findViewById(R.id.card_detail_picture);
        descView = (TextView) this.findViewById(R.id.card_detail_text);
        mortenLayout = (RelativeLayout) this
                .findViewById(R.id.item_detail_moren_layout);
        deleteLayout = (RelativeLayout) this
                .findViewById(R.id.item_detail_delete_layout);
        // With needLogin set, the detail is not loaded here; the callback object given to
        // showNfcDialog receives this activity instead.
        if (CTWalletApplication.needLogin) {
            showNfcDialog(new CardDetailLoginCallback(this));
        } else {
            loadAppletDetail(appletAid, appletVersion);
        }

        // The same statistics event as in AppletDetailActivity is recorded when the screen is
        // created.
        StatisticsFacade.recordWithResult(this, (short) 28, StatusCodes.STATUS_OK, StatusCodes.STATUS_OTHER, StatusCodes.STATUS_INVALID);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The page name is recorded on pause, and StatisticsFacade.stop is called on resume.
        StatisticsFacade.recordPage(this.getClass().getName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatisticsFacade.stop();
    }

}
