package chinatelecom.mwallet.fragment;

import android.view.View;
import android.widget.AdapterView;

import chinatelecom.mwallet.CTWalletApplication;
import chinatelecom.mwallet.activity.NfcHelpFragment;
import chinatelecom.mwallet.applet2.AppletSearchResInfo;
import chinatelecom.mwallet.util.UnionPlug;

class AppletItemClickListener implements AdapterView.OnItemClickListener
{
	AppletItemClickListener(final SearchFragment fragment)
	{
    	this.fragment = fragment;
    }

    final SearchFragment fragment;
    
    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int position, long itemId)
    {
        // Items must be AppletSearchResInfo. Type "6" applets are applied here and every other
        // type opens the detail screen. A null type throws on equals.
        AppletSearchResInfo item = (AppletSearchResInfo) adapter.getItemAtPosition(position);

        String appletAid = item.getAppletAID();
        String appletVersion = item.getAppletVersion();
        
        if (item.getAppletType().equals("6"))
        {
            // When NFC help is needed the user sees the NFC dialog first. Otherwise the applet goes
            // through UnionPlug, and its plugin is downloaded first if missing. The listener is
            // set before either call so results reach the handler.
            if (CTWalletApplication.nfcHelpNeeded)
            {
            	NfcHelpCallback callback = new NfcHelpCallback(this);
            	((NfcHelpFragment) fragment.getActivity()).showNfcDialog(callback);
            }
            else
            {
            	AppletDownloadCallback applyCallback = new AppletDownloadCallback(this);

                UnionPlug up = UnionPlug.getInstance();
                up.setListener(applyCallback);
                boolean isApkExist = up.isApkExist(fragment.activity.getApplicationContext());
                if (isApkExist)
                {
                    fragment.applyApplet(item, up);
                }else
                {
                    up.downloadPlug(fragment.activity);
                }
            }

        }else
        {
            fragment.openDetail(appletAid, appletVersion);
        }


    }

}
