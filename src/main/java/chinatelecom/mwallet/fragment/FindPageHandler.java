/*
 * Turns codes posted by the find page into UI work. Codes 101, 103 and 104 differ only in hint
 * text and dismiss listener. Code 105 redraws the banner through FindPageFragment.refreshBanner.
 */
package chinatelecom.mwallet.fragment;

import android.os.Handler;
import android.os.Message;

import chinatelecom.mwallet.R;
import chinatelecom.mwallet.dialog.OneButtonDialog;

/**
 * Returns at once while getActivity() is null. A dialog is built for each message, but only codes 101, 103
 * and 104 show one.
 */
class FindPageHandler extends Handler {
	final FindPageFragment findFragment;
	
	FindPageHandler(FindPageFragment findFragment){
		this.findFragment = findFragment;
	}
	@Override
	public void handleMessage(Message msg) {
		if (findFragment.getActivity() == null) {
			return;
		}
		final OneButtonDialog dialog = OneButtonDialog.newInstance(
				R.string.net_error_title, 0,
				R.string.net_error_btn_msg);
		switch (msg.what) {
		case 103:
			dialog.setHintResId(R.string.msg_error_202);
			// All three error dialogs use the same two dimension resources for their size and are
			// shown with the tag "error" through the activity's FragmentManager.
			dialog.setContentSize(
					(int)findFragment.getResources().getDimension(
							R.dimen.dialog_onecheck_dialogDimens_width),
					(int)findFragment.getResources().getDimension(
							R.dimen.dialog_onecheck_dialogDimens_height));
			dialog.setOkListener(new FindDialogDismissListener2(this, dialog));
			dialog.show(findFragment.getActivity().getFragmentManager(),
					"error");
			break;

		case 101:
			dialog.setHintResId(R.string.msg_error_201);
			dialog.setContentSize(
					(int)findFragment.getResources().getDimension(
							R.dimen.dialog_onecheck_dialogDimens_width),
					(int)findFragment.getResources().getDimension(
							R.dimen.dialog_onecheck_dialogDimens_height));
			dialog.setOkListener(new FindDialogDismissListener(this, dialog));
			dialog.show(findFragment.getActivity().getFragmentManager(),
					"error");
			break;
		case 104:
			dialog.setHintResId(R.string.msg_error_301);
			dialog.setContentSize(
					(int)findFragment.getResources().getDimension(
							R.dimen.dialog_onecheck_dialogDimens_width),
					(int)findFragment.getResources().getDimension(
							R.dimen.dialog_onecheck_dialogDimens_height));
			dialog.setOkListener(new FindDialogDismissListener3(this, dialog));
			dialog.show(findFragment.getActivity().getFragmentManager(),
					"error");
			break;
		case 105:
			// 105 is posted by FindPageFragment.onCreateView when banner data is already held and
			// not cached.
			findFragment.refreshBanner();
			break;
		default:
			break;
		}
	}
}
