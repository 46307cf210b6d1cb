package chinatelecom.mwallet.activity;

import android.content.Intent;

import com.baidu.mobstat.StatService;

import chinatelecom.mwallet.config.AppConstants;

class AppletNfcHelpListener
    implements NfcCallback {
	
    final AppletItemClickListener itemClickListener;

    AppletNfcHelpListener(AppletItemClickListener listener) {
        itemClickListener = listener;
    }



    @Override
    public void onContinue() {
        // Same flow as NfcHelpListener, but the result arrives under AppConstants.errorCodeBase
        // instead of FindActivity.HELP_REQUEST_CODE.
        StatService.onEvent((WalletBaseActivity) itemClickListener.activity.getApplicationContext(), "not_nfc_help_click", "pass", 1);
        Intent intent = new Intent();
        intent.setClass((WalletBaseActivity) itemClickListener.activity.getApplicationContext(), HelpActivity.class);
        intent.putExtra(AppConstants.helpModeKey, false);
        ((WalletBaseActivity) itemClickListener.activity.getApplicationContext()).startActivityForResult(intent, AppConstants.errorCodeBase);
    }

	@Override
	public void onCancel() {
	}
	
}
