/*
 * OK-button handler for the result dialog that AppletSetDefaultCallback stores in activity.helper.
 * Clicking it dismisses that dialog.
 */
package chinatelecom.mwallet.activity;

import android.view.View;

class AppletDialogDismissListener implements View.OnClickListener
{
	final AppletSetDefaultCallback holder;
    
    AppletDialogDismissListener(AppletSetDefaultCallback appletsetdefaultcallback)
    {
        holder = appletsetdefaultcallback;
    }

    public void onClick(View view)
    {
        holder.activity.helper.dismiss();
    }
}
