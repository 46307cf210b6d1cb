/*
 * Click handler for the settings screen: each tap opens the about screen from the owning
 * SetActivity, then records a statistics event tagged with the clicked view.
 */
package chinatelecom.mwallet.activity;

import android.content.Intent;
import android.view.View;

import chinatelecom.mwallet.proxy.StatisticsFacade;

class AboutClickListener implements View.OnClickListener {
    final SetActivity activity;

    AboutClickListener(SetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        final Intent intent = new Intent();
        intent.setClass(activity, SetAboutActivity.class);
        activity.startActivity(intent);
        StatisticsFacade.recordEvent(v, "点击关于界面按钮", "");
    }
}
