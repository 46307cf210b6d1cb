package chinatelecom.mwallet.util;

import android.content.Context;

import chinatelecom.mwallet.CTWalletApplication;
import chinatelecom.mwallet.R;

/**
 * 应用启动时的配置加载
 */
public class AppBootstrap {

	/**
	 * Loads the persisted settings ("CtWalletData"). Until the server has sent its own gateway
	 * and key (service info), the first ones come from the settings shipped with the app
	 * (res/values/config.xml: wallet_server_url, wallet_transport_key). The wallet password that
	 * registration and login send comes from wallet_user_password.
	 */
	public static void initAppConfig(Context context) {
		CTWalletApplication.preferenceHelper = PreferenceStore.getInstance();
		CTWalletApplication.loadSeId(context);
		CTWalletApplication.loadSmsNo(context);
		CTWalletApplication.loadUrl(context);
		CTWalletApplication.loadKey(context);
		CTWalletApplication.loadRememberPassword(context);
		CTWalletApplication.loadSessionId(context);
		CTWalletApplication.loadAutoLogin(context);
		CTWalletApplication.loadUpdatePrompt(context);
		CTWalletApplication.loadCardTotalSpace(context);
		CTWalletApplication.loadCardRemainSpace(context);
		CTWalletApplication.loadCardRamSpace(context);
		CTWalletApplication.loadUse3gNeedShow(context);
		CTWalletApplication.loadUseNfcNeedShow(context);
		if ("".equals(CTWalletApplication.url)) {
			CTWalletApplication.url = context.getString(R.string.wallet_server_url);
		}
		if ("".equals(CTWalletApplication.key)) {
			CTWalletApplication.key = context.getString(R.string.wallet_transport_key);
		}
		if (CTWalletApplication.userPassword == null) {
			CTWalletApplication.userPassword = context.getString(R.string.wallet_user_password);
		}
	}

	public static int dpToPx(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
