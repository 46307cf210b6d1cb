/*
 * Shows the app version and checks for newer builds. onCreate starts a StatUpdateAgent check with
 * this activity as its listener. checkForUpdate asks the wallet server through updateCallback.
 * When a newer version is reported, installOrDownloadApk either installs an APK already saved
 * under the CTWallet/APK folder or starts an ApkDownloadThread that reports progress to a
 * ProgressDialog. appInfo supplies the version string used for both the file name and the
 * download. cancelDownloadAndFinish interrupts the thread and closes the page.
 */
package chinatelecom.mwallet.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import chinatelecom.mwallet.CTWalletApplication;
import chinatelecom.mwallet.R;
import chinatelecom.mwallet.apdu.ApduCommand;
import chinatelecom.mwallet.connection.ApkDownloadThread;
import chinatelecom.mwallet.dialog.LoadingDialog;
import chinatelecom.mwallet.dialog.OneButtonDialog;
import chinatelecom.mwallet.dialog.ProgressDialog;
import chinatelecom.mwallet.task.ResponseListener;
import chinatelecom.mwallet.util.AppUtils;

import com.baidu.kirin.CheckUpdateListener;
import com.baidu.kirin.PostChoiceListener;
import com.baidu.kirin.StatUpdateAgent;
import com.baidu.kirin.objects.KirinCheckState;
import com.baidu.mobstat.StatService;

import java.io.File;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 关于页面，显示版本号并提供检查更新、下载安装新版本的能力。
 */
public class SetAboutActivity extends Activity implements CheckUpdateListener, PostChoiceListener {
    private LoadingDialog loadingDialog;
    private RelativeLayout updateLayout;
    OneButtonDialog oneCheckDialog;
    private CheckUpdateListener updateListener;
    PostChoiceListener postChoiceListener;
    ApduCommand appInfo;
    ApkDownloadThread downloadThread;
    /**
     * Listener for the server update query sent from checkForUpdate.
     */
    private ResponseListener updateCallback = new SetAboutParseListener(this);
    private final int updateRequestCode = 4081;
    /**
     * Set to null by cancelDownloadAndFinish, so anything that posts to it after the page closes
     * has to allow for null.
     */
    Handler handler = new SetAboutHandler(this);
    /**
     * Replaces any open one-button message dialog with a new one sized from dimension resources;
     * its OK button goes to CloseDialogClickListener.
     */
    final void showOneCheckDialog(){
        if (oneCheckDialog != null) {
            oneCheckDialog.dismiss();
            oneCheckDialog = null;
        }
        oneCheckDialog = OneButtonDialog.newInstance(R.string.message, 0, R.string.message_do);
        oneCheckDialog.setContentSize((int) getResources().getDimension(R.dimen.dialog_onecheck_dialogDimens_width), (int) getResources().getDimension(R.dimen.dialog_onecheck_dialogDimens_height));
        oneCheckDialog.setTitleTopMargin((int) getResources().getDimension(R.dimen.dialog_onecheck_TitleMarginTop));
        oneCheckDialog.setOkListener(new CloseDialogClickListener(this));
        oneCheckDialog.show(getFragmentManager(), "myOneCheckDialog");
    }

    final void installOrDownloadApk(){
        // The file name comes from appInfo.getSw(), so appInfo must be non-null here; the same
        // value tells ApkDownloadThread what to fetch.
        String filePath = AppUtils.getExternalStoragePath() + "/CTWallet/APK/" + AppUtils.getApkFileName(appInfo.getSw());
        File file = new File(filePath);
        if (file.exists()) {
            /* 安装已下载的APK */
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // NEW_TASK lets the package installer start in its own task; afterwards onTerminate is
            // called directly on the application object.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.parse("file://" + file.toString()),
                    "application/vnd.android.package-archive");
            startActivity(intent);
            ((CTWalletApplication) getApplication()).onTerminate();
        }else {
            ProgressDialog progressDialog = ProgressDialog.newInstance(R.string.down_load);
            progressDialog.show(getFragmentManager(), "download");
            // The thread reports through a DownloadProgressHandler that holds the progress dialog.
            // The reference is kept so cancelDownloadAndFinish can interrupt it.
            downloadThread = new ApkDownloadThread(this, appInfo.getSw(), new DownloadProgressHandler(this, progressDialog));
            downloadThread.start();
        }
    }

    final void cancelDownloadAndFinish(){
        if (downloadThread != null){
            // interrupt only sets the thread's interrupt flag; the download stops only if
            // ApkDownloadThread checks that flag or is blocked in an interruptible call.
            downloadThread.interrupt();
            downloadThread = null;
        }
        handler = null;
        finish();
    }
    private void showLoading() {
        // Calling hideLoading first keeps at most one loading dialog; the new one has
        // SetAboutLoginListener as its dismiss callback.
        hideLoading();
        loadingDialog = LoadingDialog.newInstance(R.string.loading);
        loadingDialog.setDismissCallback(new SetAboutLoginListener(this));
        loadingDialog.show(getFragmentManager(), "loadingDialog");
    }

    final void hideLoading(){
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }
    @Override
    public void PostUpdateChoiceResponse(JSONObject obj)  {
    }
    
    /** 
         * 检查更新，通过服务器接口直接检查并更新<br/> 
         * */
    void checkForUpdate() {
        // With no network only a toast appears. Otherwise a loading dialog is shown, an
        // update_click event is logged, and the request is sent.
        if(!CTWalletApplication.networkAvailable){
            Toast.makeText(this, R.string.toast_check_network, Toast.LENGTH_SHORT).show();
        }else{
            showLoading();
            StatService.onEvent(this, "update_click", "pass", 1);
            CTWalletApplication.networkManager.requestUpdateInfo(updateCallback);
        }
    }

    @Override
    public void checkUpdateResponse(KirinCheckState stat, HashMap<String, String> hashMap)  {
        // Only NEWER_VERSION_FOUND leads to any action; the other two states are only logged.
        if (stat == KirinCheckState.ALREADY_UP_TO_DATE) {
            // 返回状态为已经最新
            Log.d("demodemo", "stat == KirinCheckState.ALREADY_UP_TO_DATE");
        } 
        else if (stat == KirinCheckState.ERROR_CHECK_VERSION) {
            // 未成功获取更新需要的参数
            Log.d("demodemo", "KirinCheckState.ERROR_CHECK_VERSION");
        } 
        else if (stat == KirinCheckState.NEWER_VERSION_FOUND) {
            // 发现有新版版本，通过hashMap返回相关详细信息
            Log.d("demodemo", "KirinCheckState.NEWER_VERSION_FOUND"
                            + hashMap.toString());
            // The download address comes from the server's update reply (business 39); until it
            // is known, the server is asked, and its update dialog leads to the download.
            if (appInfo != null) {
                installOrDownloadApk();
            } else {
                checkForUpdate();
            }
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActionBar().setDisplayShowCustomEnabled(true);
        View barLayout = View.inflate(this, R.layout.bar_layout, null);
        barLayout.findViewById(R.id.title_left).setVisibility(View.GONE);
        barLayout.findViewById(R.id.title_right).setVisibility(View.GONE);
        ((TextView) barLayout.findViewById(R.id.title_center_text)).setText(R.string.setaboutactivity_about);
        ActionBar.LayoutParams lp = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
        getActionBar().setCustomView(barLayout, lp);
        setContentView(R.layout.found_set_about);
        TextView textView = (TextView) findViewById(R.id.activity_setabout_version);
        // The label is "Android V" followed by AppUtils.getAppVersion, for example "Android V2.1".
        textView.setText("Android V" + AppUtils.getAppVersion(getApplicationContext()));
        updateLayout = (RelativeLayout) findViewById(R.id.relativeLayout3);
        updateLayout.setOnClickListener(new CheckUpdateClickListener(this));
        StatService.setDebugOn(true); 
        updateListener = this;
        postChoiceListener = this;
        StatUpdateAgent.setTestMode();
        StatUpdateAgent.checkUpdate(SetAboutActivity.this, false, updateListener);
        //  决定了监听的类是谁(checkUpdate的监听为this,即当前的Activity) 
    }
  
    @Override
    protected void onPause() {
        super.onPause();
        // StatService pause here and resume below are paired for page tracking.
        StatService.onPause(this);
    }
    
    @Override
    protected void onResume(){
        super.onResume();
        StatService.onResume(this);
    }
}
