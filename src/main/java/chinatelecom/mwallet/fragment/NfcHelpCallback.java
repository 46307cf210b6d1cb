/*
 * Receives the user's choice from the NFC dialog that AppletItemClickListener opens for a type "6"
 * applet when CTWalletApplication.nfcHelpNeeded is set. Cancel does nothing, while continue
 * records an event and opens HelpActivity for a result. The activity is cast to NfcHelpFragment
 * each time, so it must be one.
 */
package chinatelecom.mwallet.fragment;

import android.content.Intent;

import chinatelecom.mwallet.activity.HelpActivity;
import chinatelecom.mwallet.activity.NfcCallback;
import chinatelecom.mwallet.activity.NfcHelpFragment;
import chinatelecom.mwallet.config.AppConstants;

import com.baidu.mobstat.StatService;

class NfcHelpCallback implements NfcCallback
{
	NfcHelpCallback(final AppletItemClickListener itemListener)
	{
    	this.itemListener = itemListener;
    }
    
	final AppletItemClickListener itemListener;
    
    @Override
    public void onCancel()
    {
    }

    @Override
    public void onContinue()
    {
        StatService.onEvent((NfcHelpFragment) itemListener.fragment.getActivity(), "not_nfc_help_click", "pass", 1);
        Intent mIntent = new Intent();
        mIntent.setClass((NfcHelpFragment) itemListener.fragment.getActivity(), HelpActivity.class);
        // helpModeKey is false, and AppConstants.errorCodeBase is the request code the activity
        // receives in onActivityResult when HelpActivity returns.
        mIntent.putExtra(AppConstants.helpModeKey, false);
        ((NfcHelpFragment) itemListener.fragment.getActivity()).startActivityForResult(mIntent, AppConstants.errorCodeBase);
    }
}
