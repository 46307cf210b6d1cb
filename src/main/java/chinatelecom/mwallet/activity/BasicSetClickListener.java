/*
 * Settings-screen click handler: each tap opens BasicSetActivity from the owning SetActivity, and
 * only afterwards records a statistics event tagged with the clicked view.
 */
package chinatelecom.mwallet.activity;

import android.content.Intent;
import android.view.View;

import chinatelecom.mwallet.proxy.StatisticsFacade;

class BasicSetClickListener implements View.OnClickListener {
    final SetActivity activity;

    BasicSetClickListener(SetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        final Intent intent = new Intent();
        intent.setClass(activity, BasicSetActivity.class);
        activity.startActivity(intent);
        StatisticsFacade.recordEvent(v, "点击更新提示按钮", "");
    }
}
