/*
 * Registration screen. Once the user has ticked the agreement box and confirmed, the activity
 * builds a registration SMS from the app version, ICCID, SE ID, IMSI and a SHA-1 of the user
 * password. It encrypts that message with triple-DES, sends it to the configured number, and then
 * hands a RegisterPollTask to the shared executor. A loading dialog covers the wait, and
 * retryCount counts the sends that remain.
 */
package chinatelecom.mwallet;

import android.app.ActionBar;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.SmsManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.Toast;

import chinatelecom.mwallet.appservice.OprResultReceiver;
import chinatelecom.mwallet.appservice.SeOprService;
import chinatelecom.mwallet.dialog.BigConfirmDialog;
import chinatelecom.mwallet.dialog.LoadingDialog;
import chinatelecom.mwallet.task.RequestExecutorImpl;
import chinatelecom.mwallet.util.AppUtils;
import chinatelecom.mwallet.util.CryptoUtils;
import chinatelecom.mwallet.util.LogUtil;

import com.baidu.mobstat.StatService;

public class RegisterActivity extends Activity implements OnClickListener {
	
	/**
	 * Sends left: set to 3 in onCreate and reduced by one for each SMS sent.
	 */
	int retryCount;
	LoadingDialog loadingDialog;
	//要使用的控件
	private CheckBox agreeCheckBox;
	
	private Runnable postTaskRunnable;
    boolean destroyed = false;
    Handler handler;
    
    String registerStatus = "";
    String pendingPhone = "";

    {
    	// Created in the instance initializer, so the poll task and handler each hold this
    	// activity before onCreate runs.
    	this.postTaskRunnable = new RegisterPollTask(this);
    	this.destroyed = false;
    	this.handler = new RegisterHandler(this);
    }

    private void postTask() {
		RequestExecutorImpl.getInstance().execute(postTaskRunnable);
	}
    /**
     * 生成注册短信并发送的的函数
     */
	final void sendRegisterSMS(String iccid, String seid, String imsi) {
		showLoading();
		LogUtil.logVerbose("RegisterActivitysendRegisterSMS()");
		/**短信版本号*/
		String version = AppUtils.getAppVersion(RegisterActivity.this);
		// Removing the dots turns a version such as "1.2.3" into "123".
		if ((version != null) && version.contains(".")) {
			version = version.replace(".", "");
		}
		// Only a three-character result is used, giving "A123". A null version or any other
		// length, such as "1102" from "1.10.2", falls back to the fixed A120.
		if(version != null && version.length() == 3){
			version = "A"+version;
			LogUtil.logVerbose("RegisterActivitysendRegisterSMS()-if version=" + version);
		}else{
			String defaultVersion="A120";
			LogUtil.logVerbose("RegisterActivitysendRegisterSMS()-else version="+defaultVersion);
			version = defaultVersion;
		}
		LogUtil.logVerbose("RegisterActivitysendRegisterSMS()-version=" + version);
		LogUtil.logVerbose("RegisterActivitysendRegisterSMS()-iccid=" + iccid);
		LogUtil.logVerbose("RegisterActivitysendRegisterSMS()-seid=" + seid);
		LogUtil.logVerbose("RegisterActivitysendRegisterSMS()-imsi=" + imsi);
		//添加短信的各个字段内容
		//短信内容
		String str = version+iccid+seid;
		// The IMSI is sent as a one-byte length followed by its digits. An empty IMSI gives just
		// "00". An odd length is padded with f, so 15 digits become 16 characters with a length
		// byte of 8.
		if(imsi.length() == 0) {
			//imsi的length
			str = str+"00";
		}else {
			if(imsi.length() % 2 != 0) {
				imsi = imsi + "f";
			}
			//imsi的length
			byte temp = (byte) (imsi.length() / 2);
			str = str + CryptoUtils.byteToHex(temp);
			//imsi
			str = str + imsi;
		}
		//密码
		String testPassword = CryptoUtils.digestString(CTWalletApplication.userPassword, "SHA-1");
		//密码的length
		byte password = (byte)(testPassword.length() / 2);
		// The password digest is prefixed with its byte count in the same way; a 40-character hex
		// digest gives 20.
		str = str + CryptoUtils.byteToHex(password);
		//密码SHA-1
		str = str + testPassword;
		//用ff补齐到8字节的整数倍
		int length = str.length() / 2 % 8;
		// Pads with ff bytes until the byte count is a multiple of 8, the DES block size. For
		// example, a 37-byte message has remainder 5, so the loop runs 6, 7, 8 and appends 3 bytes
		// to reach 40. A remainder of 0 adds nothing.
		while ( length != 0 && length != 8) {
			length ++;
			str = str + "ff";
		}
		LogUtil.logVerbose("RegisterActivitysendRegisterSMS()-calcryptData=" + str);
		String key = CTWalletApplication.key;
		//16字节的密钥扩展为24字节
		if (key.length() == 32) {
			// A 32-hex-character (16-byte) key is extended to 24 bytes by appending its first 8
			// bytes, giving the K1 K2 K1 form.
			key += key.substring(0, 16);
		}
		LogUtil.logVerbose("RegisterActivitysendRegisterSMS()-key length=" + key.length());

		String encryptData = "";
		try{
			// Encrypts in CBC mode with a zero IV. If an exception is thrown, its trace is printed
			// and encryptData keeps its initial value.
			encryptData = CryptoUtils.bytesToHex(CryptoUtils.tripleDesCbcEncrypt(
					CryptoUtils.hexToBytes(key),
					CryptoUtils.hexToBytes("0000000000000000"),
					CryptoUtils.hexToBytes(str)));
		}catch(Exception e){
			e.printStackTrace();
		}
		LogUtil.logVerbose("RegisterActivitysendRegisterSMS()-cryptData=" + encryptData);
		Intent sentIntent = new Intent();
		// The sent-status PendingIntent wraps an empty broadcast intent, and no delivery intent is
		// passed.
		PendingIntent sentPI = PendingIntent.getBroadcast(RegisterActivity.this, 0,
				sentIntent, 0);
		// The message body is "zc:" followed by the hex ciphertext.
		SmsManager.getDefault().sendTextMessage(CTWalletApplication.smsNo, null, "zc:"+encryptData,
				sentPI, null);
		// Each send uses up one retry before RegisterPollTask is queued on the shared executor.
		retryCount--;
		postTask();
	}
    /**
     * A new LoadingDialog replaces the field on each call, and LoadingDismissCallback is notified
     * when it is dismissed.
     */
    final void showLoading(){
    	loadingDialog = LoadingDialog.newInstance(R.string.loading);
    	loadingDialog.setDismissCallback(new LoadingDismissCallback(this));
		loadingDialog.show(getFragmentManager(), "loadingDialog");
    }
    /**
     * The null check lets this be called repeatedly, and clearing the field leaves showLoading to
     * create a new dialog.
     */
    final void dismissLoading(){
    	if(loadingDialog != null){
    		loadingDialog.dismiss();
    		loadingDialog = null;
    	}
    }

    /**
     * finish() removes this screen, so Back from the main screen does not return to registration.
     */
    final void gotoMainActivity() {
		Intent intent = new Intent();
		intent.setClass(RegisterActivity.this, MainActivity.class);
		startActivity(intent);
		finish();
	}
    /**
     * Starts SeOprService with type 12 and a result receiver; its GpacCallback runs on a Handler
     * bound to the calling thread.
     */
    final void startSeOprService(){
    	 OprResultReceiver seOprReceiver = new OprResultReceiver(new Handler(), new GpacCallback(this));
    	 Intent intent = new Intent(this, SeOprService.class);
         intent.putExtra("Se_Opr_Type", String.valueOf(12));
         intent.putExtra("chinatelecom.mwallet.resultreceive", seOprReceiver);
         startService(intent);
    }
    /**控件相关的Handler分发*/
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.regist:
			// Registration needs the agreement box ticked. Otherwise a toast asks the user to
			// agree first and nothing else happens.
			if(!agreeCheckBox.isChecked()){
				Toast.makeText(this, "请先同意协议！", Toast.LENGTH_SHORT).show();
				break;
			}
			
			// Registration waits for confirmation: OK goes to DialogRetryListener and cancel goes
			// to DialogDismissListener.
			BigConfirmDialog confirmDialog = BigConfirmDialog.newInstance(R.string.regist, R.string.reigist_notfiy_sms);

			confirmDialog.setCancelListener(new DialogDismissListener(this, confirmDialog));
			confirmDialog.setOkListener(new DialogRetryListener(this, confirmDialog));
			confirmDialog.show(getFragmentManager(), "sureRegister");
			break;
		case R.id.protocol_check:
			Intent intent = new Intent(this, ProtocolActivity.class);
			startActivity(intent);
			break;
		}
	}
	
	/**Activity重载的函数*/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBar ab = getActionBar();
		ab.hide();
		setContentView(R.layout.activity_register);
		
		// Three sends are allowed per activity instance.
		retryCount = 3;
		
		View btn = findViewById(R.id.regist);
		View clickBtn = findViewById(R.id.protocol_check);
		clickBtn.setOnClickListener(this);
		agreeCheckBox = ((CheckBox)findViewById(R.id.agree));
		btn.setOnClickListener(this);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Records destruction in a field that objects holding this activity can check.
		destroyed = true;
	}
	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}
}
