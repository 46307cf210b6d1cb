/*
 * Shows one applet's detail screen and starts operations on it. onCreate reads the applet AID,
 * version and message extras from the launching Intent, binds the views and requests the detail
 * through CTWalletQueryManager while a loading dialog is shown. The appletInfo field holds the
 * fetched detail. updateOperationLabel maps its download status and authentication result to the
 * button text and sets needsUpdate, which startOperation later reads, so the label must be
 * computed before an operation starts. handleAppletState either starts the operation or asks the
 * SE executor for an authentication step. onActivityResult continues an SE operation for the
 * applet held in the static SeOprExecutor.currentApplet and clears that shared value afterwards.
 */
package chinatelecom.mwallet;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import chinatelecom.mwallet.activity.NfcHelpFragment;
import chinatelecom.mwallet.appservice.SeOprManager;
import chinatelecom.mwallet.applet2.AppletDetailRes;
import chinatelecom.mwallet.apdu.AppletSession;
import chinatelecom.mwallet.connection.OprCallback;
import chinatelecom.mwallet.connection.SeOprExecutor;
import chinatelecom.mwallet.dialog.LoadingDialog;
import chinatelecom.mwallet.network.CTWalletQueryManager;
import chinatelecom.mwallet.proxy.StatisticsFacade;
import chinatelecom.mwallet.proxy.StatusCodes;
import chinatelecom.mwallet.util.AppUtils;
import chinatelecom.mwallet.util.LogUtil;

import com.baidu.mobstat.StatService;

/**
 * @ClassName: AppletDetailActivity
 * @Description: 小应用详情
 */
public class AppletDetailActivity extends NfcHelpFragment {

    /**
     * Tracks at most one loading dialog: showLoadingDialog dismisses any previous one before
     * creating a new one, and dismissLoadingDialog sets this back to null.
     */
    private LoadingDialog loadingDialog;
    String appAid;//aId 
    String appletVersion;//版本信息 
    TextView instructionsView;
    ImageView logoView;
    TextView operationButton;
    String appMsgState;
    String appMsgContent;
    /**
     * Written only in updateOperationLabel and read by startOperation to choose between updating
     * and opening the applet.
     */
    boolean needsUpdate;
    String operationLabel;
    SeOprExecutor operator;// 执行操作 
    /**
     * Detail returned for this applet; it is null until the request answers, and handleAppletState
     * and updateOperationLabel dereference it without a check, so they must run only after it is
     * set.
     */
    AppletDetailRes appletInfo;
    Handler handler = new AppletDetailHandler(this);
    /**
     * Cleared by onPause and by every branch of handleAppletState except status 3, which leaves it
     * unchanged.
     */
    boolean isOperating = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_find_applet_detail);
        logoView = (ImageView) this.findViewById(R.id.find_detail_img_logo);
        instructionsView = (TextView) this.findViewById(R.id.find_detail_txt_instructions);
        operationButton = (TextView) this.findViewById(R.id.find_detail_txt_operation);
        // A missing extra gives null from getStringExtra, and that null is passed on unchanged to
        // requestAppletDetail.
        appAid = getIntent().getStringExtra("appAID");
        appletVersion = getIntent().getStringExtra("appletVersion");
        appMsgState = getIntent().getStringExtra("appMsgState");
        appMsgContent = getIntent().getStringExtra("appMsgContent");
        LogUtil.logVerbose("AppletDetailappAID " + appAid + " appletVersion "
                + appletVersion);
        // One executor per activity, shared by handleAppletState, startOperation and
        // onActivityResult.
        operator = new SeOprExecutor(this);
        operationButton.setOnClickListener(new AppletAddCardClickListener(this));
        // The detail is requested as soon as the screen is created; with no network only a toast
        // appears and appletInfo stays null.
        requestAppletDetail(appAid, appletVersion);
        StatisticsFacade.recordWithResult(this, (short) 28, StatusCodes.STATUS_OK, StatusCodes.STATUS_OTHER, StatusCodes.STATUS_INVALID);
    }

    /**
     * Branches on the appletInfo field, not on the detail argument. getIsDownload must hold a
     * decimal number here. As in updateOperationLabel, a null value is replaced by "0".
     */
    void handleAppletState(AppletDetailRes detail, boolean refresh) {
        // Example: a null status becomes 0 and falls to the last branch, requesting authentication
        // step "01"; "3" requests step "03"; "4" only clears isOperating; text such as "x" makes
        // Integer.valueOf throw NumberFormatException.
        int status = Integer.valueOf(appletInfo.getIsDownload() == null ? "0" : appletInfo.getIsDownload());
        if (status == 1) {
            // Status 1 starts the operation directly, and startOperation picks update or open from
            // needsUpdate.
            startOperation();
            isOperating = false;
        } else if (status == 3) {// 锁定状态  
            operator.getAuthenStatus(appletInfo,
                    "03", operationCallback);
        } else if (status == 4) {
            isOperating = false;
        } else {
            // Both branches make the same getAuthenStatus call with step "01", so use3gNeedShow
            // does not change the outcome.
            if (CTWalletApplication.use3gNeedShow) {
                operator.getAuthenStatus(appletInfo,
                        "01", operationCallback);
                isOperating = false;
            } else {
                operator.getAuthenStatus(appletInfo,
                        "01", operationCallback);
                isOperating = false;
            }
        }
    }

    /**
     * Without a network no request is sent and no dialog is shown; otherwise the dialog is shown
     * before the request so that it is visible while the request is pending.
     */
    void requestAppletDetail(String aid, String version) {
        if (!CTWalletApplication.networkAvailable) {
            showToast(getApplicationContext(), R.string.toast_check_network);
        } else {
            showLoadingDialog();
            AppletDetailResponseListener responseListener = new AppletDetailResponseListener(this);
            // The listener is given this activity so the response can be delivered back to it.
            CTWalletQueryManager.getInstance(this).requestAppletInfo(
                    responseListener, aid, version);
        }
    }

    /**
     * The label starts as "apply" and changes only for known pairs of download status and
     * authentication result. Examples: status 0 with result 1 gives "down now"; status 2 with
     * result 4 matches no inner branch and stays "apply"; status 3 gives "unlock"; status 4 gives
     * "pre online".
     */
    final void updateOperationLabel() {
        String status = appletInfo.getIsDownload();
        if (status == null) {
            status = "0";
        }
        String authenResult = appletInfo.getAuthresult();
        if (authenResult == null) {
            authenResult = "0";
        }
        // Both values must be decimal text; anything else makes Integer.valueOf throw
        // NumberFormatException before any label is set.
        int stat = Integer.valueOf(status);
        int result = Integer.valueOf(authenResult);
        operationLabel = this.getResources().getString(
                R.string.applet_detail_type_apply);
        if (stat == 1) {// 成功为更新
            // needsUpdate is refreshed only for status 1. For every other status it keeps its
            // previous value, which startOperation then reads.
            needsUpdate = AppUtils.needsPackageUpdate(this,
                    appletInfo.getAppPacketName(),
                    appletInfo.getAppVersion());
            // The update check uses the package name and version from the detail; true labels the
            // button "update", false labels it "open".
            if (needsUpdate) {
                operationLabel = this.getResources().getString(
                        R.string.applet_detail_type_update);
            } else {
                operationLabel = this.getResources().getString(
                        R.string.applet_detail_type_open);
            }
        } else if (stat == 3) {
            operationLabel = this.getResources().getString(
                    R.string.applet_detail_type_unlock);
        } else if (stat == 0) {// 待认证
            // Results 0, 2, 4 and 8 all give "apply"; only result 1 switches to "down now".
            if (result == 0) {
                operationLabel = this.getResources().getString(
                        R.string.applet_detail_type_apply);// "申请";
            } else if (result == 1) {
                operationLabel = this.getResources().getString(
                        R.string.applet_detail_type_down_now);
            } else if (result == 2) {
                operationLabel = this.getResources().getString(
                        R.string.applet_detail_type_apply);
            } else if (result == 4) {
                operationLabel = this.getResources().getString(
                        R.string.applet_detail_type_apply);
            } else if (result == 8) {
                operationLabel = this.getResources().getString(
                        R.string.applet_detail_type_apply);
            }
        } else if (stat == 2) {
            if (result == 1) {
                operationLabel = this.getResources().getString(
                        R.string.applet_detail_type_down_now);
            } else if (result == 8) {
                operationLabel = this.getResources().getString(
                        R.string.applet_detail_type_apply);
            }
        } else if (stat == 4) {// 预上线
            operationLabel = this.getResources().getString(
                    R.string.applet_detail_type_pre_online);
        }
    }

    /**
     * The previous dialog is dismissed first so that only one is tracked, and the dismiss callback
     * is given this activity.
     */
    private void showLoadingDialog() {
        dismissLoadingDialog();
        loadingDialog = LoadingDialog.newInstance(R.string.msg_notify_title);
        loadingDialog.setDismissCallback(new AppletDetailConfirmListener(this));
        loadingDialog.show(getFragmentManager(), "loadDialog");
    }

    /**
     * Repeated calls do nothing after the first, because the field is null by then.
     */
    final void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * @Title: startOperation
     * @Description: 开始操作
     */
    private void startOperation() {
        // Relies on needsUpdate as last set by updateOperationLabel. If no update is needed, operation
        // "05" is started, the entry message is shown, and only then is the applet launched.
        if (needsUpdate) {
            // When an update is needed, the whole appletInfo goes to execute and nothing else
            // happens here.
            operator.execute(appletInfo);
        } else {
            operator.executeOpr(appletInfo, "05",
                    new AppletEnterCallback(this));
            // The message is built from the applet name and provider; string concatenation prints
            // a null value as "null".
            showMessage("进入" + appletInfo.getAppletName() + "，" + "服务由"
                    + appletInfo.getAppletProvider() + "提供");
            operator.launchApplet(appletInfo, 0);
        }
    }

    /**
     * As a field initializer this callback exists before onCreate runs, so it is ready whenever
     * handleAppletState passes it to getAuthenStatus.
     */
    private OprCallback operationCallback = new AppletDetailCallback(this);

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Nothing happens unless an SE operation has stored its applet in the static
        // currentApplet. Every path ends by clearing it, so a later result is not applied to the
        // same applet again.
        if (SeOprExecutor.currentApplet != null) {
            // Request code 10000 reloads the detail instead of continuing the operation.
            if (requestCode == 10000) {
                requestAppletDetail(appAid, appletVersion);
            } else {
                String aid = SeOprExecutor.currentApplet.getAppletAID();
                aid = SeOprExecutor.currentApplet.getAppletAID();
                // getIsNeedDomain must hold decimal text; null or other text makes Integer.valueOf
                // throw.
                int currentIsNeedDomain = Integer.valueOf(SeOprExecutor.currentApplet.getIsNeedDomain());
                if (aid != null) {
                    AppletSession currentAppletSession = SeOprManager
                            .getInstance().getSession(aid);
                    // The checks run in order: executor status 1 first (plug opened with 0,
                    // currentApplet cleared, early return), then domain-controlled applets, then
                    // any domain mode other than 1, and only otherwise sendAppletOpr.
                    if (operator.getStatus() == 1) {
                        operator.openPlug2(
                                currentAppletSession.getAppId(),
                                currentAppletSession.getCardId(),
                                0);
                        SeOprExecutor.currentApplet = null;
                        return;
                    }
                    if (currentIsNeedDomain == 1) {// 域控小应用 走获得指令集
                        LogUtil.logVerbose("AppletDetailonActivityResult()-currentIsNeedDomain == 1");
                        operator.openPlug2(
                                currentAppletSession.getAppId(),
                                currentAppletSession.getCardId(),
                                requestCode);
                    } else if (operator.getDomainMode() != 1) {// TSM模式 走获得指令集
                        LogUtil.logVerbose("AppletDetailonActivityResult()-currentIsNeedDomain == 0");
                        operator.openPlug2(currentAppletSession.getAppId(), currentAppletSession.getCardId(), requestCode);
                    } else {// 如果服务器通过指令认证结果需要认证，执行指令集
                        LogUtil.logVerbose("AppletDetailonActivityResult()-currentIsNeedDomain == 0 && currentAppletAuthenStatus ==1");
                        SeOprManager.getInstance().sendAppletOpr(aid);
                    }
                }
            }
        }
        SeOprExecutor.currentApplet = null;
    }

    @Override
    protected void onDestroy() {
        // The tracked dialog is dismissed before the activity is destroyed, so it is not left
        // showing.
        dismissLoadingDialog();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing the flag on pause means that a return to the screen starts with no operation
        // marked as running.
        isOperating = false;
        // The Baidu StatService pause call is paired with StatService.onResume in onResume.
        StatService.onPause(this);
        StatisticsFacade.recordPage(this.getClass().getName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
        StatisticsFacade.stop();
    }
}
