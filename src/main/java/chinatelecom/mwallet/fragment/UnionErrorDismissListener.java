/*
 * OK listener for the failure dialog shown for code 10000002. It dismisses the dialog and clears
 * progressHelper, and leaves isAppletDownloading unchanged.
 */
package chinatelecom.mwallet.fragment;

import android.view.View;

class UnionErrorDismissListener implements View.OnClickListener
{
	UnionErrorDismissListener(final AppletMessageHandler handler)
	{
    	this.handler = handler;
    }
    
    final AppletMessageHandler handler;
    
    @Override
    public void onClick(View view)
    {
    	handler.fragment.progressHelper.dismiss();
    	handler.fragment.progressHelper = null;
    }
}
