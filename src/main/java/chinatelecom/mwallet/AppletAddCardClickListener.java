/*
 * Handles the add-card button on AppletDetailActivity. It logs a stat event, then either opens the
 * NFC help dialog or starts adding the card. When the activity holds a notice (appMsgState "1"), a
 * confirm dialog wired to AppletNoticeDismissListener and AppletNoticeConfirmListener comes first;
 * otherwise handleAppletState runs at once.
 */
package chinatelecom.mwallet;

import android.view.View;

import chinatelecom.mwallet.dialog.ConfirmDialog;

import com.baidu.mobstat.StatService;

class AppletAddCardClickListener implements View.OnClickListener {

	final AppletDetailActivity activity;

	AppletAddCardClickListener(AppletDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		StatService.onEvent(activity, "find_detail_page_add_card", "pass", 1);
        if (CTWalletApplication.nfcHelpNeeded) {
            activity.showNfcDialog(new AppletLoginCallback(AppletAddCardClickListener.this));
        } else {
            // Nothing happens until the detail has loaded or while an earlier add still runs;
            // setting isOperating right after makes a second tap a no-op.
            if (activity.appletInfo == null || activity.isOperating) {
                return;
            }
            activity.isOperating = true;
            // 存在弹出框信息，弹出提示，取消 / 安装
            if ("1".equals(activity.appMsgState)) {
                ConfirmDialog addCardConfirmDialog = ConfirmDialog.newInstanceWithMessage(R.string.msg_notify_title,
                        activity.appMsgContent + "", 0);
                addCardConfirmDialog.setCancelListener(new AppletNoticeDismissListener(this, addCardConfirmDialog));
                addCardConfirmDialog.setOkListener(new AppletNoticeConfirmListener(this, addCardConfirmDialog));
                addCardConfirmDialog.show(activity.getFragmentManager(), "hhh");
                // The flag is cleared as soon as the notice is shown, because the actual work
                // starts later from AppletNoticeConfirmListener.
                activity.isOperating = false;
            } else {
                // 不存在弹出框信息，直接安装
                activity.handleAppletState(activity.appletInfo, activity.needsUpdate);
            }
        }
	}

}
