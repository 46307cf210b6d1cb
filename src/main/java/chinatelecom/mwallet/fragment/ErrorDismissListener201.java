/*
 * OK listener for the dialog AppletMessageHandler shows for message code 1 with hint
 * msg_error_201; a click only dismisses the dialog passed to the constructor.
 */
package chinatelecom.mwallet.fragment;

import android.view.View;

import chinatelecom.mwallet.dialog.OneButtonDialog;

class ErrorDismissListener201 implements android.view.View.OnClickListener
{
	ErrorDismissListener201(final AppletMessageHandler handler, final OneButtonDialog dialog)
	{
    	this.handler = handler;
        this.dialog = dialog;
    }
    
    final AppletMessageHandler handler;

    @Override
    public void onClick(View view)
    {
        dialog.dismiss();
    }
    
    private final OneButtonDialog dialog;
}
