/*
 * Serves as the settings hub. Five layout rows each get a click listener, covering basic settings,
 * about, cache clearing, plugin management and info sync. startSync asks SeOprService to run
 * operation 6, and the result comes back through a SyncStatusListener. showProgress prepares a
 * ProgressDialog whose title comes from actionTypeTitle. A statistics record is written on create,
 * and page tracking runs in onResume and onPause.
 */
package chinatelecom.mwallet.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import chinatelecom.mwallet.CTWalletApplication;
import chinatelecom.mwallet.R;
import chinatelecom.mwallet.appservice.OprResultReceiver;
import chinatelecom.mwallet.appservice.SeOprService;
import chinatelecom.mwallet.dialog.ConfirmDialog;
import chinatelecom.mwallet.dialog.OneButtonDialog;
import chinatelecom.mwallet.dialog.ProgressDialog;
import chinatelecom.mwallet.proxy.StatisticsFacade;
import chinatelecom.mwallet.proxy.StatusCodes;

import com.baidu.mobstat.StatService;

/**
 * 设置界面，提供各设置项入口及信息同步。
 */
public class SetActivity extends WalletBaseActivity {
    private RelativeLayout seLayout;
    private RelativeLayout passwordLayout;
    private RelativeLayout appletLayout;
    private RelativeLayout syncLayout;
    private RelativeLayout settingsLayout;
    ConfirmDialog noticeDialog;
    OneButtonDialog confirmDialog;
    ProgressDialog progressDialog;
    OneButtonDialog pendingDialog = null;
    /**
     * Set at the start of onDestroy, so code that runs afterwards, such as handler callbacks, can
     * tell the activity is gone.
     */
    boolean destroyed = false;
    Handler handler = new CacheDialogHandler(this);
    
    /**
     * Replaces any earlier progress dialog with a cancelable one at 0 progress, titled by
     * operation type; for example, 6 gives information_sync.
     */
    private void showProgress(int opType){
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        progressDialog = ProgressDialog.newInstance(actionTypeTitle(opType));
        progressDialog.setCancelableFlag(true);
        progressDialog.setProgress(0);
    }

    /**
     * Maps operation types to title strings: 2, 3, 4 and 6 have their own titles. Any other value,
     * such as 1 or 5, falls back to se_opr_applet_action_type0.
     */
    private int actionTypeTitle(int opType){
        int type = R.string.se_opr_applet_action_type0;
        switch (opType){
            case 2:
                type = R.string.se_opr_applet_action_type1;
                break;
            case 3:
                type = R.string.se_opr_applet_action_type2;
                break;
            case 4:
                type = R.string.se_opr_applet_action_type5;
                break;
            case 6:
                type = R.string.information_sync;
                break;
        }
        return type;
    }

    private void requestSeSync() {
        showProgress(6);
        // The no-argument Handler binds the result receiver to the calling thread's looper, so
        // SyncStatusListener runs on that thread.
        OprResultReceiver taskReceive = new OprResultReceiver(new Handler(), new SyncStatusListener(this));
        Intent intent = new Intent(this, SeOprService.class);
        intent.putExtra("chinatelecom.mwallet.resultreceive", taskReceive);
        intent.putExtra("Se_Opr_Type", String.valueOf(6));
        startService(intent);
    }

    public void startSync(){
        // The flag is set before the network check, so it is true even when no sync request is
        // sent.
        CTWalletApplication.seOprRequested = true;
        if (!CTWalletApplication.networkAvailable) {
            Toast.makeText(getApplicationContext(), R.string.toast_check_network, Toast.LENGTH_SHORT).show();
        }else if (CTWalletApplication.use3gNeedShow) {
            requestSeSync();
        } else {
            requestSeSync();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActionBar().setDisplayShowCustomEnabled(true);
        View barLayout = View.inflate(this, R.layout.bar_layout, null);
        barLayout.findViewById(R.id.title_left).setVisibility(View.GONE);
        barLayout.findViewById(R.id.title_right).setVisibility(View.GONE);
        ((TextView) barLayout.findViewById(R.id.title_center_text)).setText(R.string.setactivity_set);
        ActionBar.LayoutParams lp = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
        getActionBar().setCustomView(barLayout, lp);
        setContentView(R.layout.found_set);
        this.seLayout = ((RelativeLayout) findViewById(R.id.relativeLayout4));
        this.passwordLayout = ((RelativeLayout) findViewById(R.id.relativeLayout7));
        this.appletLayout = ((RelativeLayout) findViewById(R.id.relativeLayout5));
        this.syncLayout = ((RelativeLayout) findViewById(R.id.relativeLayout2));
        this.settingsLayout = ((RelativeLayout) findViewById(R.id.relativeLayout6));
        // Row ids map to listeners as follows: relativeLayout4 to basic settings, relativeLayout7
        // to about, relativeLayout5 to cache clearing, relativeLayout2 to plugin management, and
        // relativeLayout6 to info sync.
        seLayout.setOnClickListener(new BasicSetClickListener(this));
        passwordLayout.setOnClickListener(new AboutClickListener(this));
        appletLayout.setOnClickListener(new ClearCacheClickListener(this));
        syncLayout.setOnClickListener(new PluginManageClickListener(this));
        settingsLayout.setOnClickListener(new SyncInfoClickListener(this));
        // Page code 28 and the three status codes go to StatisticsFacade.recordWithResult as one
        // record.
        short pageUrl = 28;
        StatisticsFacade.recordWithResult(this, pageUrl, StatusCodes.STATUS_OK, StatusCodes.STATUS_OTHER, StatusCodes.STATUS_INVALID);
    }
    
    @Override
    protected void onDestroy() {
       destroyed = true;
       super.onDestroy();
    }
    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
        // On pause the page is recorded by its class name; on resume StatisticsFacade.stop is
        // called.
        StatisticsFacade.recordPage(getClass().getName());
    }
    
    @Override
    protected void onResume(){
        super.onResume();
        StatService.onResume(this);
        StatisticsFacade.stop();
    }
}
