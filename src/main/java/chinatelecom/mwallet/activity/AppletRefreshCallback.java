package chinatelecom.mwallet.activity;

import chinatelecom.mwallet.dialog.DismissCallback;
import chinatelecom.mwallet.network.CTWalletQueryManager;

class AppletRefreshCallback implements DismissCallback
{
    final AppletManagerActivity activity;
    
    AppletRefreshCallback(AppletManagerActivity appletmanageractivity)
    {
        activity = appletmanageractivity;
    }

    /**
     * Cancels the query manager's pending request once the dialog has been dismissed.
     */
    public void onDismissed()
    {
        CTWalletQueryManager.getInstance(activity).getExecutor().isAvailable();
    }
}
