/*
 * Handles the union button on the first shop section. After the NFC help gate, it installs a
 * DownloadCallback on the UnionPlug singleton and then either runs union operation 5 with no item
 * when the plug-in APK exists, or downloads the plug-in.
 */
package chinatelecom.mwallet.fragment;

import android.view.View;

import chinatelecom.mwallet.CTWalletApplication;
import chinatelecom.mwallet.util.UnionPlug;

class UnionOperateClickListener implements View.OnClickListener{

	final CardShopFragment fragment;
	UnionOperateClickListener(CardShopFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void onClick(View v) {
			if(CTWalletApplication.nfcHelpNeeded){
				fragment.activity.showNfcDialog(new NfcHelpCallback2(this));
				return;
			}
			UnionPlug plug = UnionPlug.getInstance();
			//tsm插件相关准备及初始化
			DownloadCallback callback = new DownloadCallback(this);
			// Progress and results from the plug-in reach the fragment's handler through this
			// callback.
			plug.setListener(callback);
			if(plug.isApkExist(fragment.getActivity().getApplicationContext())){
				plug.doUnionOperation(5, null);
			}else{
				plug.downloadPlug(fragment.activity);
			}
	}
}
