/*
 * Handles the result of the set-default operation on CardDetailActivity. Every result hides the
 * loading dialog and shows a one-button dialog, whose OK button redraws the detail through
 * SetDefaultDialogClickListener. resultCode 0 counts as success; any other code shows
 * msg_error_104.
 */
package chinatelecom.mwallet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import chinatelecom.mwallet.appservice.OprCallback;
import chinatelecom.mwallet.dialog.OneButtonDialog;

class SetDefaultCallback implements OprCallback {

	final CardDetailActivity activity;

	private final String cardId;

	SetDefaultCallback(CardDetailActivity activity, String cardId) {
		this.activity = activity;
		this.cardId = cardId;
	}

	@Override
	public void onResult(int resultCode, Bundle bdl) {
		activity.dismissLoadingDialog();
		// Set before the result check, so failures set it too.
		CTWalletApplication.defaultSetChanged = true;
		activity.confirmDialog = OneButtonDialog.newInstance(R.string.cardbag_item_detail_moren,
				R.string.null_text, R.string.msg_i_know);
		activity.confirmDialog.setContentSize(
				(int) activity.getResources().getDimension(R.dimen.dialog_onecheck_dialogDimens_width),
				(int) activity.getResources().getDimension(R.dimen.dialog_onecheck_dialogDimens_height));
		activity.confirmDialog.setOkListener(new SetDefaultDialogClickListener(SetDefaultCallback.this));
		// On success: cardId becomes defaultAppletAid, cards are flagged for refresh, mortenLayout
		// is made unclickable, and RESULT_OK is set with oper=set_default added to the activity's
		// own intent.
		if (resultCode == 0) {
			CTWalletApplication.defaultAppletAid = cardId;
			activity.confirmDialog.setHintResId(R.string.set_success);
			CTWalletApplication.needRefreshCards = true;
			activity.mortenLayout.setClickable(false);

			Intent data = activity.getIntent();
			data.putExtra("oper", "set_default");
			activity.setResult(Activity.RESULT_OK, data);
		} else {
			activity.confirmDialog.setHintResId(R.string.msg_error_104);
		}
		activity.confirmDialog.show(activity.getFragmentManager(), "CardDetailActivity-");
	}

}
