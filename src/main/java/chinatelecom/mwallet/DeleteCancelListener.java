/*
 * Cancel button of the delete confirmation: it only dismisses the dialog that DeleteClickListener
 * stored on the card detail activity.
 */
package chinatelecom.mwallet;

import android.view.View;
import android.view.View.OnClickListener;

class DeleteCancelListener implements OnClickListener {
	final DeleteClickListener parent;

	DeleteCancelListener(DeleteClickListener parent) {
		this.parent = parent;
	}
	@Override
	public void onClick(View v) {
		parent.activity.dialog.dismiss();
	}
	
	
}
