/*
 * Runs when the progress dialog is dismissed and also closes the fragment's loadingDialog.
 */
package chinatelecom.mwallet.fragment;

import chinatelecom.mwallet.dialog.DismissCallback;
import chinatelecom.mwallet.network.CTWalletQueryManager;

class ProgressDismissCallback implements DismissCallback
{
	ProgressDismissCallback(final SearchFragment fragment)
	{
    	this.fragment = fragment;
    }
    
    final SearchFragment fragment;

	@Override
	public void onDismissed()
	{
    	CTWalletQueryManager.getInstance(fragment.getActivity()).getExecutor().isAvailable();

        // The null check and the reset make a second call, or a call with no loading dialog, do
        // nothing.
        if (fragment.loadingDialog != null)
        {
            fragment.loadingDialog.dismiss();
            fragment.loadingDialog = null;
        }
	}
}
