/*
 * Pay button on the card detail screen; needsUpdate and the applet bean are fixed when the
 * listener is built. With no network it only shows a toast. Otherwise it runs operator.execute
 * when an update is needed, or runs operation "05" and then launches the applet. In both cases it
 * logs a stat event afterwards.
 */
package chinatelecom.mwallet;

import android.view.View;

import chinatelecom.mwallet.applet2.AppletDetailRes;

import com.baidu.mobstat.StatService;

class CardDetailPayClickListener implements View.OnClickListener {

	final CardDetailActivity activity;

	private final boolean needsUpdate;

	private final AppletDetailRes bean;

	CardDetailPayClickListener(CardDetailActivity activity, boolean needsUpdate, AppletDetailRes bean) {
		this.activity = activity;
		this.needsUpdate = needsUpdate;
		this.bean = bean;
	}

	@Override
	public void onClick(View v) {
		// 判断网络 弹出提示
		if (!CTWalletApplication.networkAvailable) {
			activity.showToast(activity.getBaseContext(), R.string.toast_check_network);
			return;
		}
		if (needsUpdate) {
			activity.operator.execute(bean);
		} else {
			// 先设置为默认卡片
			activity.operator.executeOpr(bean, "05", new CardDetailPayCallback(CardDetailPayClickListener.this,bean));
			activity.operator.launchApplet(bean, 0);
		}
		StatService.onEvent(activity, "my_card_detail_click", "pass", 1);

	}

}
