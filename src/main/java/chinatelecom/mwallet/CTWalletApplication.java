/*
 * Holds process-wide wallet state in public static fields shared by the activities: device
 * identifiers, server and session settings, card space figures, display density and many flags.
 * Pairs of static save and load methods copy single fields to and from the "CtWalletData"
 * preferences through preferenceHelper. That helper must be assigned before most of these methods
 * are called, because only a few check it for null. onCreate stores the singleton, registers a
 * receiver for connectivity and locale changes, reads the telephony identifiers and display
 * metrics, and prepares statistics. registerActivity and exitApp keep a list of activities so they
 * can all be finished together.
 */
package chinatelecom.mwallet;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import chinatelecom.mwallet.apdu.AppletDownloadedInfo;
import chinatelecom.mwallet.apdu.AppletInfo;
import chinatelecom.mwallet.apdu.FaqInfo;
import chinatelecom.mwallet.applet2.AppInfo;
import chinatelecom.mwallet.connection.StatusListener;
import chinatelecom.mwallet.applet2.HelpInfo2;
import chinatelecom.mwallet.applet2.TypeInfo;
import chinatelecom.mwallet.network.CTWalletQueryManager;
import chinatelecom.mwallet.proxy.StatisticsApiImpl;
import chinatelecom.mwallet.util.AppUtils;
import chinatelecom.mwallet.util.LogUtil;
import chinatelecom.mwallet.util.PreferenceStore;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: CTWalletApplication
 * @Description: Application
 */
public class CTWalletApplication extends Application {

    public static boolean isOffline = false;
    public static String imei;
    public static String imsi;
    public static String iccid;
    public static String deviceModel;
    public static String clientVersion;// 记录客户端版本号
    /**
     * Read from the display metrics in onCreate, and screenDensity is derived from it there.
     */
    public static int screenDensityDpi;// 屏幕的dpi
    public static float screenDensity;// 像素密度
    public static String seId;// 记录手机ID
    public static String smsNo;// 短信网关
    public static String url;// HTTP网关
    public static String key;
    public static String sessionId;
    public static String accountNo;// 记录用户名
    public static boolean rememberPassword;// 记住密码
    public static boolean autoLogin = false;// 自动登录
    public static boolean updatePrompt = false;//更新提示
    public static boolean isSessionValid = false;
    public static boolean isLoggedIn = false;
    public static boolean isFirstLaunch = true;// 判断是否是首次启动
    public static boolean isNetworkChecked = true;
    public static boolean isUpgrading = false;
    public static boolean isBusy = false;
    public static boolean isOnlineMode = true;
    public static int cardTotalSpace;// 记录卡空间大小
    public static int cardRemainSpace;// 记录卡剩余空间大小

    public static int cardRamSpace;
    /**
     * Read and written only while preferenceHelper is set; AppletDetailActivity makes the same
     * authentication call whichever value it holds.
     */
    public static boolean use3gNeedShow;// 记录显示3G环境提示
    public static boolean useNfcNeedShow;
    public static boolean isShowPrompt = true;
    public static boolean isShowNotice = true;
    public static String defaultAppletAid;// 记录默认小应用aid

    /**
     * Starts as null, so readers must handle null until a list is assigned.
     */
    public static List<TypeInfo> appletTypes = null;

    public static String lastAppletAid;

    public static String lastAppletVersion;

    public static boolean isUpdateRequired;
    public static boolean walletFlag;
    public static boolean cardFlag;
    public static boolean appletFlag;
    public static boolean serviceFlag;
    public static boolean pageFlag;

    public static boolean isPaused = false;

    /**
     * Starts true and is recomputed once in onCreate; AppletDetailActivity and CardDetailActivity
     * read it to decide between a server request and a toast or local data.
     */
    public static boolean networkAvailable = true;

    public static String gpacData;
    public static String readType;
    public static boolean apkInstalling, appletDataChanged, appletDeleted, appletListChanged,
            appletSetDone, bannerCached, cardDeleted, cardListChanged, defaultAppletSet,
            defaultSetChanged, defaultUnavailable, demoMode, forceRefresh, fromExternalActivity,
            hasNewMessage, helpShown, isApkDownloaded, isAppletDownloading, isShopDialogShowing,
            localeChanged, needFirstSync, needRefresh, needRefreshApplets, needRefreshCards,
            needRefreshDetail, needRefreshStore, needRefreshWallet,
            needSendGpac, nfcHelpNeeded, operationDone, plugOpened, plugUpdated, ppseDone,
            ppseQueryPending, ppseRequestDone, ppseRequested, ppseSet, ppseSetDone,
            readyToRefresh, refreshApplets, refreshRequested, seError, seFailed,
            seIdChanged, seOprRequested, seReady, seServiceEnabled, seVersionChecked,
            serviceRunning, skipResultDialog, statusUpdateAllowed, statusUpdating, syncPending,
            updateAvailable, userParsing;

    /**
     * Assigned in onCreate from CTWalletQueryManager.getInstance, so it is null before the
     * Application has been created.
     */
    public static CTWalletQueryManager networkManager;
    StatusListener walletService;

    /**
     * registerActivity adds to this list; exitApp finishes each entry and clears it.
     */
    private List<Activity> activityStack = new ArrayList<Activity>();

    /**
     * Set at the start of onCreate; getInstance returns null before that.
     */
    private static CTWalletApplication instance;

    public static boolean isSyncing = false;

    public static List<AppletDownloadedInfo> downloadedApplets = null;
    public static List<AppInfo> appInfos = null;

    public static boolean isReady = false;
    public static boolean isInitialized = false;
    public static boolean isDebugMode;
    public static List<AppletInfo> appletInfos = null;

    public static String userId = null;
    public static String userPassword = null;
    public static String userPhone = null;
    public static String userToken = null;

    public static List<FaqInfo> faqInfos = null;
    public static List<HelpInfo2> helpInfos = null;
    /**
     * 是否提示更新
     */
    public static boolean isFirstRun = true;
    /**
     * 是否需要登录检测认证
     */
    public static boolean needLogin = false;
    /**
     * 标识是否在运行后台同步服务
     */
    public static boolean isSyncRunning = false;

    public static CTWalletApplication getInstance() {
        return instance;
    }

    /**
     * Static helper used by the save and load pairs. Each pair uses the file name "CtWalletData"
     * and one key per field, so a value is read back only by the loader that uses the same key,
     * for example "seID" for seId.
     */
    public static PreferenceStore preferenceHelper;

    public static void saveSeId(Context context) {
        preferenceHelper.putString(context, "CtWalletData", "seID", seId);
    }

    /**
     * Overwrites seId with the stored value; the result for a missing key depends on
     * PreferenceStore.getString.
     */
    public static void loadSeId(Context context) {
        seId = preferenceHelper.getString(context, "CtWalletData", "seID");
    }

    public static void saveSmsNo(Context context) {
        preferenceHelper.putString(context, "CtWalletData", "smsNo", smsNo);
    }

    public static void loadSmsNo(Context context) {
        smsNo = preferenceHelper.getString(context, "CtWalletData", "smsNo");
    }

    public static void saveUrl(Context context) {
        preferenceHelper.putString(context, "CtWalletData", "url", url);
    }

    public static void loadUrl(Context context) {
        url = preferenceHelper.getString(context, "CtWalletData", "url");
    }

    public static void saveKey(Context context) {
        preferenceHelper.putString(context, "CtWalletData", "key", key);
    }

    public static void loadKey(Context context) {
        key = preferenceHelper.getString(context, "CtWalletData", "key");
    }

    public static void loadRememberPassword(Context context) {
        rememberPassword = preferenceHelper.getBoolean(context, "CtWalletData", "rememberpwd");
    }

    public static void saveSessionId(Context context) {
        preferenceHelper.putString(context, "CtWalletData", "sessionID", sessionId);
    }

    public static void loadSessionId(Context context) {
        sessionId = preferenceHelper.getString(context, "CtWalletData", "sessionID");
    }

    /**
     * Stored under "isAutoLogin", the same key that loadAutoLogin reads.
     */
    public static void saveAutoLogin(Context context) {
        preferenceHelper.putBoolean(context, "CtWalletData", "isAutoLogin",
                autoLogin);
    }

    public static void loadAutoLogin(Context context) {
        autoLogin = preferenceHelper.getBoolean(context, "CtWalletData",
                "isAutoLogin");
    }

    /**
     * @Title: saveUpdatePrompt
     * @Description: 保存升级提示
     */
    public static void saveUpdatePrompt(Context context) {
        preferenceHelper.putBoolean(context, "CtWalletData", "isUpdatePrompt", updatePrompt);
    }

    public static void loadUpdatePrompt(Context context) {
        // Unlike the other loaders, this reads SharedPreferences directly so it can supply a
        // default: a missing "isUpdatePrompt" key yields true. It uses the same file name and key
        // that saveUpdatePrompt passes to preferenceHelper, and it also works while
        // preferenceHelper is null.
        SharedPreferences preference = context.getSharedPreferences("CtWalletData", Context.MODE_PRIVATE);
        boolean prompt = preference.getBoolean("isUpdatePrompt", true);
        updatePrompt = prompt;
    }

    /**
     * @Title: saveCardTotalSpace
     */
    public static void saveCardTotalSpace(Context context) {
        // Saved on terminate together with cardRemainSpace, autoLogin and updatePrompt.
        preferenceHelper.putInt(context, "CtWalletData", "cardTotalSpace",
                cardTotalSpace);
    }

    public static void loadCardTotalSpace(Context context) {
        cardTotalSpace = preferenceHelper.getInt(context, "CtWalletData",
                "cardTotalSpace");
    }

    public static void saveCardRemainSpace(Context context) {
        preferenceHelper.putInt(context, "CtWalletData", "cardRemainSpace",
                cardRemainSpace);
    }

    public static void loadCardRemainSpace(Context context) {
        cardRemainSpace = preferenceHelper.getInt(context, "CtWalletData",
                "cardRemainSpace");
    }

    public static void loadCardRamSpace(Context context) {
        cardRamSpace = preferenceHelper.getInt(context, "CtWalletData",
                "cardRamSpace");
    }

    /**
     * @Title: saveUse3gNeedShow
     * @Description: 显示3G环境提示
     */
    public static void saveUse3gNeedShow(Context context) {
        // Guarded here: when preferenceHelper is unset the save is skipped, and the load below
        // leaves use3gNeedShow at its current value.
        if (preferenceHelper != null) {
            preferenceHelper.putBoolean(context, "CtWalletData", "isuse3gneedshow", use3gNeedShow);
        }
    }

    public static void loadUse3gNeedShow(Context context) {
        if (preferenceHelper != null) {
            use3gNeedShow = preferenceHelper.getBoolean(context, "CtWalletData", "isuse3gneedshow");
        }
    }

    /**
     * @Title: saveUseNfcNeedShow
     * @Description: 显示NFC使用提示
     */
    public static void saveUseNfcNeedShow(Context context) {
        preferenceHelper.putBoolean(context, "CtWalletData", "isusenfcneedshow", useNfcNeedShow);
    }

    public static void loadUseNfcNeedShow(Context context) {
        useNfcNeedShow = preferenceHelper.getBoolean(context, "CtWalletData", "isusenfcneedshow");
    }

    public static void saveGuideShown(Context context) {
        // Writes true under "showGuide_210" through saveBoolean; isGuideShown reads the same key
        // through getBooleanSafe.
        preferenceHelper.saveBoolean(context, "CtWalletData", "showGuide_210", true);
    }

    public static boolean isGuideShown(Context context) {
        // With no preferenceHelper this returns true, so the guide counts as shown; otherwise the
        // stored flag decides.
        return preferenceHelper == null ? true : preferenceHelper.getBooleanSafe(context, "CtWalletData", "showGuide_210");
    }

    /**
     * @Title: registerActivity
     * @Description: 将Activity加入栈
     */
    public void registerActivity(Activity activity) {
        // Activities are appended in registration order; exitApp finishes them in that same order.
        activityStack.add(activity);
    }

    /**
     * @Title: exitApp
     * @Description: 关闭程序
     */
    public void exitApp() {
        // Each registered activity is finished before the list is cleared.
        for (int i = 0; i < activityStack.size(); i++) {
            activityStack.get(i).finish();
        }
        activityStack.clear();
        if (activityStack.size() > 0)
            android.os.Process.killProcess(android.os.Process.myPid());
        // Nulling the receiver after unregistering makes a second exitApp call skip the
        // unregister. Unregistering a receiver that is not registered throws
        // IllegalArgumentException.
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
            networkReceiver = null;
        }
    }

    /**
     * @Title: onCreate
     * @Description: Application初始化, 加载配置信息等
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // instance is set first, so getInstance works for anything called during the rest of
        // onCreate.
        instance = this;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction(Intent.ACTION_LOCALE_CHANGED);
        // networkReceiver is a field initializer, so it already exists when it is registered here
        // for connectivity and locale broadcasts.
        this.registerReceiver(networkReceiver, intentFilter);
        clientVersion = AppUtils.getAppVersion(this);
        TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        // TelephonyManager getters can return null, for example without a SIM; imsi and iccid fall
        // back to "", while imei is stored as returned.
        imei = tm.getDeviceId();
        imsi = tm.getSubscriberId() == null ? "" : tm.getSubscriberId();
        iccid = tm.getSimSerialNumber() == null ? "" : tm.getSimSerialNumber();
        LogUtil.logVerbose("IMEI-->" + imei);
        LogUtil.logVerbose("mImsi-->" + imsi);
        LogUtil.logVerbose("mICCID-->" + iccid);
        networkManager = CTWalletQueryManager.getInstance(this);
        // Only the starting value of networkAvailable is computed here.
        networkAvailable = AppUtils.isNetworkAvailable(this);
        // Display
        DisplayMetrics dm = new DisplayMetrics();
        screenDensityDpi = this.getResources().getDisplayMetrics().densityDpi;
        // Density relative to 320 dpi: a 480 dpi screen gives 1.5, a 240 dpi screen gives 0.75.
        screenDensity = ((float) screenDensityDpi) / ((float) 320);
        deviceModel = Build.MODEL;
        LogUtil.logVerbose("Product Model: " + Build.MODEL + ","
                + Build.VERSION.SDK + ","
                + Build.VERSION.RELEASE);
        // Statistics are prepared after the device and network fields are filled.
        StatisticsApiImpl.getInstance().prepare2(this);
    }

    BroadcastReceiver networkReceiver = new NetworkChangeReceiver(this);

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        LogUtil.logError("exit wallet");
    }

    @Override
    public void onTerminate() {
        // Saves card space, auto-login and update-prompt settings, then finishes the activities.
        // Android calls onTerminate only in emulated process environments, so on a device these
        // saves cannot be counted on at shutdown.
        super.onTerminate();
        CTWalletApplication.saveCardRemainSpace(this);
        CTWalletApplication.saveCardTotalSpace(this);
        CTWalletApplication.saveAutoLogin(this);
        CTWalletApplication.saveUpdatePrompt(this);
        this.exitApp();
    }

}
