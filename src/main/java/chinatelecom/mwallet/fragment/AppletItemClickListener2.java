/*
 * Handles taps on an applet in one of the shop's horizontal lists. With no network it only shows a
 * toast. Applets of type "6" go through the UnionPlug flow, gated first by the NFC help dialog;
 * the fragment then either acts on the applet when the plug-in APK is present or downloads the
 * plug-in. All other types open the detail screen through the owning fragment.
 */
package chinatelecom.mwallet.fragment;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import chinatelecom.mwallet.CTWalletApplication;
import chinatelecom.mwallet.R;
import chinatelecom.mwallet.activity.NfcHelpFragment;
import chinatelecom.mwallet.applet2.AppletSearchResInfo;
import chinatelecom.mwallet.util.UnionPlug;

class AppletItemClickListener2 implements AdapterView.OnItemClickListener{

	final CardShopFragment fragment;
	AppletItemClickListener2(CardShopFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {
		// The network check comes first, so nothing is read from the item and the plug-in is not
		// touched while offline; the toast also needs an attached activity, hence the null check.
		if(!CTWalletApplication.networkAvailable){
			if(fragment.getActivity()!=null){
				((NfcHelpFragment)fragment.getActivity()).showToast(fragment.getActivity(),R.string.toast_check_network);
			}
			return;
		}
		// The cast assumes every item in the list is an AppletSearchResInfo.
		AppletSearchResInfo item = (AppletSearchResInfo)parent.getItemAtPosition(position);
		String curAppletAID = item.getAppletAID();
		String version = item.getAppletVersion();
		String msgStatus = item.getMsgStatus();
		String msgContent = item.getMsgContent();
		if(item.getAppletType().equals("6")){	// type 6 applets go through the union plug-in
			
			// While NFC help is pending, the tap only raises the help dialog, and
			// ItemNfcHelpCallback takes over from there.
			if(CTWalletApplication.nfcHelpNeeded){
				((NfcHelpFragment)fragment.getActivity()).showNfcDialog(new ItemNfcHelpCallback(this));
				return;
			}
			UnionPlug plug = UnionPlug.getInstance();
			//tsm插件相关准备及初始化					
			AppletDownloadListener loadlistener = new AppletDownloadListener(this);
			// The download listener is installed on the singleton before either the applet action
			// or the plug-in download is started.
			plug.setListener(loadlistener);
			if(plug.isApkExist((Context) fragment.activity.getApplicationContext())){
				fragment.handleAppletAction(item,plug);
			}else{
				plug.downloadPlug(fragment.activity);
			}
		}else{
			fragment.openAppletDetail(curAppletAID, version, msgStatus, msgContent);
		}
	}

}
