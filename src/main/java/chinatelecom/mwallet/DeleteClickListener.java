/*
 * Opens the yes/no delete confirmation for one applet on the card detail screen. The dialog is
 * stored in activity.dialog so that both button listeners can dismiss it later, since each holds
 * this listener as its parent. OK starts the deletion, and Cancel only closes the dialog.
 */
package chinatelecom.mwallet;

import android.view.View;
import android.view.View.OnClickListener;

import chinatelecom.mwallet.applet2.AppletDetailRes;
import chinatelecom.mwallet.dialog.ConfirmDialog;

class DeleteClickListener implements OnClickListener {
	final CardDetailActivity activity;

	private final AppletDetailRes applet;
	
	DeleteClickListener(CardDetailActivity activity, AppletDetailRes applet) {
		this.activity = activity;
		this.applet = applet;
	}
	@Override
	public void onClick(View v) {
		// Each click replaces activity.dialog with a fresh instance. Its sizes come from dimension
		// resources and are truncated to int pixels.
		activity.dialog = 
				ConfirmDialog.newInstance(R.string.cardbag_item_detail_delete, 
						R.string.null_text,
						R.string.message_oneyes, R.string.message_oneno);
		activity.dialog.setContentSize(
				(int)activity.getResources().getDimension(R.dimen.dialog_onecheck_dialogDimens_width),
				(int)activity.getResources().getDimension(R.dimen.dialog_onecheck_dialogDimens_height));
		activity.dialog.setTitleTopMargin(
				(int)activity.getResources().getDimension(R.dimen.dialog_onecheck_TitleMarginTop));
		activity.dialog.setOkListener(new DeleteConfirmListener(this, applet));
		activity.dialog.setCancelListener(new DeleteCancelListener(this));
		activity.dialog.show(activity.getFragmentManager(), "delete");
	}
	
	
}
