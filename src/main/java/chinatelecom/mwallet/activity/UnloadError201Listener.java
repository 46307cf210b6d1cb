package chinatelecom.mwallet.activity;

import android.view.View;

/**
 * OK handler for the dialog UnloadHandler shows on message 1; it dismisses activity.errorDialog,
 * the dialog assigned just before it was shown.
 */
class UnloadError201Listener implements View.OnClickListener {

	final UnloadHandler handler;
	
	UnloadError201Listener(UnloadHandler unloadHandler)
    {
        handler = unloadHandler;
    }
	@Override
	public void onClick(View v) {
		handler.activity.errorDialog.dismiss();
	}

}
