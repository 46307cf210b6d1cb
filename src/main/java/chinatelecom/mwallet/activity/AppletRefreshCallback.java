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
     * Runs the query manager's executor again once the dialog has been dismissed.
     */
    public void onDismissed()
    {
        CTWalletQueryManager.getInstance(activity).getExecutor().execute();
    }
}
