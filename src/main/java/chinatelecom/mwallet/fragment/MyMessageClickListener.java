/*
 * Starts MyMessageActivity from the find page, then records a statistics event for the tap.
 */
package chinatelecom.mwallet.fragment;

import android.content.Intent;
import android.view.View;

import chinatelecom.mwallet.activity.MyMessageActivity;
import chinatelecom.mwallet.proxy.StatisticsFacade;

class MyMessageClickListener implements View.OnClickListener {
    final FindPageFragment fragment;

    MyMessageClickListener(FindPageFragment findPageFragment) {
        this.fragment = findPageFragment;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        // The intent names an explicit class, so no intent filter is involved, and it carries no
        // extras.
        intent.setClass(this.fragment.getActivity(), MyMessageActivity.class);
        this.fragment.startActivity(intent);
        StatisticsFacade.recordEvent(view, "点击我的消息按钮", "");
    }
}
