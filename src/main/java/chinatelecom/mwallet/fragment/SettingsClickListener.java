/*
 * Opens SetActivity from the find page on click, then records a statistics event for the button.
 */
package chinatelecom.mwallet.fragment;

import android.content.Intent;
import android.view.View;

import chinatelecom.mwallet.activity.SetActivity;
import chinatelecom.mwallet.proxy.StatisticsFacade;

class SettingsClickListener implements View.OnClickListener {
    final FindPageFragment fragment;

    SettingsClickListener(FindPageFragment findPageFragment) {
        this.fragment = findPageFragment;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        // The activity is started with startActivity, not for a result, so nothing flows back to
        // this fragment.
        intent.setClass(this.fragment.getActivity(), SetActivity.class);
        this.fragment.startActivity(intent);
        StatisticsFacade.recordEvent(view, "点击设置按钮", "");
    }
}
