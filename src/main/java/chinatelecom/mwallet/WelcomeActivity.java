/*
 * Launch screen that decides where the app goes next. onCreate fills in the device identifiers if
 * any are missing. It then either shows a one-page guide, when the guide has not yet been shown,
 * or enters the start-up flow: the NFC prompt in openNfc2, the network-use prompt in init2, then
 * an SE data query whose result reaches onSeIdReceived. That method resets per-SE local data when
 * the SE ID changes, then, depending on the network and update flags, opens the main screen,
 * requests update info, signals networkHandler or checks versions. Back releases the download
 * thread and handlers and terminates the application object.
 */
package chinatelecom.mwallet;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.nfc.NfcManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import chinatelecom.mwallet.activity.NfcHelpFragment;
import chinatelecom.mwallet.apdu.ApduCommand;
import chinatelecom.mwallet.appservice.OprResultReceiver;
import chinatelecom.mwallet.appservice.SeOprService;
import chinatelecom.mwallet.applet.AppletPagerAdapter;
import chinatelecom.mwallet.connection.ApkDownloadThread;
import chinatelecom.mwallet.dialog.BigConfirmDialog;
import chinatelecom.mwallet.dialog.ConfirmDialog;
import chinatelecom.mwallet.dialog.ProgressDialog;
import chinatelecom.mwallet.network.CTWalletQueryManager;
import chinatelecom.mwallet.task.ResponseListener;
import chinatelecom.mwallet.proxy.StatisticsFacade;
import chinatelecom.mwallet.proxy.StatusCodes;
import chinatelecom.mwallet.util.AppBootstrap;
import chinatelecom.mwallet.util.AppUtils;
import chinatelecom.mwallet.util.LogUtil;

import com.baidu.kirin.PostChoiceListener;
import com.baidu.mobstat.StatService;
import com.push.service.NotificationBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class WelcomeActivity extends NfcHelpFragment implements PostChoiceListener{
	String message;
	ApduCommand seCardHelper;
	PostChoiceListener postChoiceListener;
	/**apk下载线程*/
	ApkDownloadThread apkDownloadThread;
	/**
	 * Static and package-visible, so listeners outside this class can start activities with this
	 * request code.
	 */
	static int netRequestCode = 10000;
	private static int installRequestCode = 10001;
	//判断SD卡目录是否存在.如果不存在则新建
	static {
		// Runs once when the class loads, before any instance exists. It creates CTWallet and its
		// apk and cache folders under external storage, parent first, because mkdir creates only
		// one level.
		File schedule = new File(getSdcardPath() + "/CTWallet/");
		if (!schedule.exists()) {
			schedule.mkdir();
		}
		File apfolder = new File(getSdcardPath() + "/CTWallet/apk/");
		if (!apfolder.exists()) {
			apfolder.mkdir();
		}
		File cacheFolder = new File(getSdcardPath() + "/CTWallet/cache/");
		if (!cacheFolder.exists()) {
			cacheFolder.mkdir();
		}
	}
	
	/**
	 * Handles the update-info response requested from onSeIdReceived.
	 */
	private ResponseListener seOprCallback = new UpdateParseCallback(this);
	
	/**
	 * releaseResources sets both handlers to null, and onSeIdReceived checks networkHandler for
	 * null before sending.
	 */
	Handler networkHandler = new WelcomeHandler(this);
	Handler seHandler = new UpdateHandler(this);

	void onSeIdReceived(String seid) {
		// A changed SE ID sets seIdChanged, stores the new ID, deletes the cached list.obj and
		// clears the message_mark preferences, so data tied to the old SE is dropped.
		if (!seid.equals(CTWalletApplication.seId)) {
			LogUtil.logVerbose("WelcomeActivity-getSEData()-SeOprReceiver-onMessageReceive-!seid.equals(CTWalletApplication.mSeID)");
			CTWalletApplication.seIdChanged = true;
			//ạp dũ liệu từ file ecard.xml ra.
			SharedPreferences preferences = getSharedPreferences("ecard.xml", Context.MODE_PRIVATE);
			long timeStart = preferences.getLong("time_line", System.currentTimeMillis());
			long timeNow = System.currentTimeMillis();
			
			System.out.println("timeStart="+timeStart + "timeNow=" +timeNow);
			
			CTWalletApplication.seId = seid;
			String fileDir = this.getFilesDir().getAbsolutePath();
			File file = new File(fileDir+"/list.obj");
			if(file.exists()){
				file.delete();
			}
			SharedPreferences consumeSP = getSharedPreferences("message_mark", Context.MODE_PRIVATE);
			if(consumeSP.getAll() != null){
				Editor editor = consumeSP.edit();
				editor.clear();
				editor.commit();
			}
		}
		// Branch order matters. Offline with an unchanged SE goes straight to main. Online with
		// updatePrompt set requests update info. Offline after an SE change sends message 1 to
		// networkHandler. Any other online case runs checkVersion.
		if (!CTWalletApplication.networkAvailable && !CTWalletApplication.seIdChanged) {
			LogUtil.logVerbose("WelcomeActivity-getSEData()-SeOprReceiver-onMessageReceive-!CTWalletApplication.mIsNetWorkAvailable && && !CTWalletApplication.mIsSeIDChange");
			gotoMain();
		} 
		else if (CTWalletApplication.networkAvailable && CTWalletApplication.updatePrompt) {
			LogUtil.logVerbose("WelcomeActivity-getSEData()-SeOprReceiver-onMessageReceive-CTWalletApplication.mUpdatePrompt");
			CTWalletApplication.networkManager.requestUpdateInfo(seOprCallback);
            
		}		
		else if(!CTWalletApplication.networkAvailable){
		    LogUtil.logVerbose("WelcomeActivity-getSEData()-SeOprReceiver-onMessageReceive-CTWalletApplication.mIsNetWorkAvailable false");
		    if(networkHandler!=null){
		        networkHandler.sendEmptyMessage(1);
		    }
		    
		}
		else{
			checkVersion();
		}
	}
	
	/**
	 * 打开NFC的选项
	 * @param checkFlow
	 */
	void openNfc2(boolean checkFlow) {
		LogUtil.logVerbose("WelcomeActivity-openNfc()");
        // Check for available NFC Adapter
        NfcManager manager = (NfcManager) getSystemService(Context.NFC_SERVICE);
        // getDefaultAdapter returns null on a device without NFC, which also sets nfcHelpNeeded.
        NfcAdapter adapter = manager.getDefaultAdapter();
        // A phone without NFC gets the NFC help prompt before card operations.
        CTWalletApplication.nfcHelpNeeded = adapter == null;
	    // The prompt appears only when NFC exists but is off and useNfcNeedShow is false; with no
	    // adapter, NFC already on, or the flag set, init2 runs directly. A false checkFlow, as
	    // passed from onActivityResult for netRequestCode, skips the prompt and goes to init2.
	    if (adapter != null && !adapter.isEnabled()&&CTWalletApplication.useNfcNeedShow == false) {
	        if(!checkFlow){
	            init2();
	            return;
	        }
	        ConfirmDialog nfcCd = ConfirmDialog.newInstanceWithCheckBox(true,R.string.msg_notify_nfc);
	        int width = (int) getResources().getDimension(R.dimen.dialog_check_nfctishi_widch);//设置弹出框的宽
            int height = (int) getResources().getDimension(R.dimen.dialog_check_nfutishi_height);
            nfcCd.setContentSize(width,height );//Đặt chiều rộng cao cho dialog
	        // The dialog cannot be cancelled. Back goes to WelcomeDialogCancelListener, OK to
	        // NfcSettingsClickListener, the other button to WelcomeDialogRetryListener, and the
	        // check box to AgreementCheckedListener.
	        nfcCd.setCancelable(false);
	        nfcCd.setBackListener(new WelcomeDialogCancelListener(this,nfcCd));
	        nfcCd.setOkListener(new NfcSettingsClickListener(this,nfcCd));
	        nfcCd.setCancelListener(new WelcomeDialogRetryListener(this,nfcCd));
	        nfcCd.setCheckedChangeListener(new AgreementCheckedListener(this));
	        nfcCd.show(getFragmentManager(), "nfcDialog");
	    } else {
	    	init2();
	    	
    	}
	}

    /**
     * While use3gNeedShow is false, a network-use confirmation is shown and its listeners carry
     * the flow on. Once the flag is set, the SE data query starts, a start-up event is recorded
     * and the push notification builder is shown.
     */
    final void init2() {
    	LogUtil.logVerbose("WelcomeActivity-init()");
        if(CTWalletApplication.use3gNeedShow == false) {
	        BigConfirmDialog netCd = BigConfirmDialog.newInstanceWithCheckBox(true,R.string.msg_notify_network);
	        netCd.setCancelable(false);
	        netCd.setBackListener(new WelcomeDialogCloseListener(this,netCd));
	        netCd.setOkListener(new ShowMessageListener(this, netCd));
	        netCd.setCancelListener(new ExitAppListener(this,netCd));
	        netCd.setCheckedChangeListener(new SetFlagOnCheckListener(this));
	        netCd.show(getFragmentManager(), "connectnet");
    	} else {
    		 querySeData();
	        StatisticsFacade.recordWithResult(this,(short) 28,
	        		StatusCodes.STATUS_OK,StatusCodes.STATUS_OTHER,StatusCodes.STATUS_INVALID);
	        
	        
	        // 消息推送
	        NotificationBuilder builder = new NotificationBuilder(this);
	        builder.setIcon(R.drawable.ic_launcher);
	        builder.show();
	        
    	}
    }
    /**
     * Starts SeOprService with type 8 and a receiver; its SeDataCallback handles the result on a
     * Handler bound to the calling thread.
     */
    final void querySeData() {
    	LogUtil.logVerbose("WelcomeActivity-getSEData()");
		OprResultReceiver seOprReceiver = new OprResultReceiver(new Handler(), new SeDataCallback(this));
		Intent intent = new Intent(this, SeOprService.class);
        intent.putExtra("chinatelecom.mwallet.resultreceive", seOprReceiver);
        intent.putExtra("Se_Opr_Type", String.valueOf(8));
        this.startService(intent);
	}

    /**
     * If the SE version was already checked, skips to checkSeVersion; otherwise requests service
     * info with a KeyDataCallback.
     */
    final void checkVersion() {
        KeyDataCallback dataCallback = new KeyDataCallback(this);
    	if (CTWalletApplication.seVersionChecked) {
    		checkSeVersion();
    	}
    	else {
            CTWalletQueryManager.getInstance(this).requestServiceInfo(dataCallback);
    	}
    }

    /**
     * The answer to this request is handled by OperationResultCallback.
     */
    final void checkSeVersion() {
    	OperationResultCallback dataCallback = new OperationResultCallback(this);
    	CTWalletQueryManager.getInstance(this).requestPasswordReset(dataCallback);
    }
    
	/**
	 * finish() removes the welcome screen, so Back from the next screen does not return here.
	 */
	final void gotoMain() {
		LogUtil.logVerbose("WelcomeActivity-gotoMainActivity()");
		Intent intent = new Intent();
		intent.setClass(WelcomeActivity.this, MainActivity.class);
		startActivity(intent);
		//记录进入主界面次数
		StatisticsFacade.recordEvent(null, "进入主界面", "");
		finish();
	}
	final void gotoRegister() {
		Intent intent = new Intent();
		intent.setClass(WelcomeActivity.this, RegisterActivity.class);
		startActivity(intent);
		finish();
	}
	
	/**
	 * Looks for an APK already downloaded under a file name derived from seCardHelper.getSw(). If
	 * it exists, it opens the file with the package-archive MIME type and terminates the
	 * application object. Otherwise it shows a progress dialog and starts ApkDownloadThread, which
	 * reports through DownloadProgressCallback.
	 */
	final void openOrDownloadApk() {
		String path = AppUtils.getExternalStoragePath() + "/CTWallet/APK/"
				+ AppUtils.getApkFileName(seCardHelper.getSw());
		File file = new File(path);
		if (file.exists()) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setDataAndType(Uri.parse("file://" + file.toString()),
					"application/vnd.android.package-archive");
			startActivity(intent);
			CTWalletApplication application = (CTWalletApplication)getApplication();
			application.onTerminate();
		} else {
			ProgressDialog progressBar = ProgressDialog.newInstance(R.string.down_load);
			progressBar.show(getFragmentManager(), "download");
			apkDownloadThread = new ApkDownloadThread(this, seCardHelper.getSw(),
					new DownloadProgressCallback(this, progressBar));
			apkDownloadThread.start();
		}
	}

	/**
	 * Interrupts any running download and nulls both handlers, so onSeIdReceived's null check
	 * stops later sends, then terminates the application object.
	 */
	final void releaseResources() {
		if (apkDownloadThread != null) {
			apkDownloadThread.interrupt();
			apkDownloadThread = null;
		}
		networkHandler = null;
		seHandler = null;
		CTWalletApplication application = (CTWalletApplication)getApplication();
		application.onTerminate();
	}

	/**
	 * 获取标准的SD卡目录
	 * @return
	 */
	private static String getSdcardPath() {
		// Called from the static initializer at class load, before any onCreate.
		File sdDir = null;
		try {
			sdDir = Environment.getExternalStorageDirectory();// 获取根目录
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sdDir.toString();

	}
	
	/**
	 * Required by PostChoiceListener; the response is ignored here.
	 */
	@Override
	public void PostUpdateChoiceResponse(JSONObject jsonRes) {
	}
	
	/** KEYCODE_BACK 会触发 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		switch(keyCode){
		case KeyEvent.KEYCODE_BACK:
			// Back on key-down releases resources and returns true, so the superclass's Back
			// handling does not run. Key-up and all other keys go to the superclass.
			if (event.getAction() == KeyEvent.ACTION_DOWN) {//返回键
				releaseResources();
				ret =  true;
	        } else {
	        	ret = super.onKeyDown(keyCode, event);
	        }
			break;
		default:
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.actvitiy_welcome);
		LogUtil.logVerbose("WelcomeActivity-onCreate()");
		postChoiceListener = this;
		
		
		// Identifiers are read from TelephonyManager only when imei is null or imsi or iccid is
		// empty; a null IMSI or SIM serial becomes an empty string.
		if (CTWalletApplication.imei == null || "".equals(CTWalletApplication.imsi) || "".equals(CTWalletApplication.iccid)) {
            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            CTWalletApplication.imei = telephonyManager.getDeviceId();
            CTWalletApplication.imsi = telephonyManager.getSubscriberId() == null ? "" : telephonyManager.getSubscriberId();
            CTWalletApplication.iccid = telephonyManager.getSimSerialNumber() == null ? "" : telephonyManager.getSimSerialNumber();
        }
		 /**引导页只初始化一次**/
        AppBootstrap.initAppConfig(this);
        // When the guide has not been shown, only the guide page appears, and its start button
        // (WelcomeSkipClickListener) continues the flow. Otherwise the NFC check starts at once.
        if(CTWalletApplication.isGuideShown(this) == false){
        	ViewPager guidePager = (ViewPager)findViewById(R.id.guide_page);
        	guidePager.setVisibility(View.VISIBLE);
        	List<View> viewPagerList = new ArrayList<View>();
			View guideView4 = View.inflate(this, R.layout.welecome_guide_with_btn, null);
			
			viewPagerList.add(guideView4);
			View startWalletBtn = guideView4.findViewById(R.id.start_wallet);
			startWalletBtn.setOnClickListener(new WelcomeSkipClickListener(this,guidePager));
			AppletPagerAdapter pageAdapter = new AppletPagerAdapter(viewPagerList);
			guidePager.setAdapter(pageAdapter);
		}else {
			openNfc2(true);
		}
        ImageView welcomeImg = (ImageView) findViewById(R.id.img_welcome);
        welcomeImg.setImageResource(R.drawable.splash_new);
        CTWalletApplication.getInstance().registerActivity(this);
        LogUtil.logVerbose("WelcomeActivity-onCreate()-CTWalletApplication.mImei=" + CTWalletApplication.imei);
		LogUtil.logVerbose("WelcomeActivity-onCreate()-CTWalletApplication.mImsi=" + CTWalletApplication.imsi);
		LogUtil.logVerbose("WelcomeActivity-onCreate()-CTWalletApplication.mICCID=" + CTWalletApplication.iccid);
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}
	@Override
	protected void onActivityResult(int reqCode, int resCode, Intent data) {
		super.onActivityResult(reqCode, resCode, data);
		// netRequestCode resumes from the NFC step without prompting again. An install result with
		// resCode -1 (Activity.RESULT_OK) re-runs onSeIdReceived, passing the ICCID as the ID.
		if(reqCode == netRequestCode){
			openNfc2(false);
		}else if(reqCode == installRequestCode && resCode == -1){
			onSeIdReceived(CTWalletApplication.iccid);
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
		StatisticsFacade.recordPage(getClass().getName());
	}
	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
		StatisticsFacade.stop();
	}
}
