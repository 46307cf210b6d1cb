/*
 * Opens ServiceQuestionActivity with the extra "page" set to "4", then records a statistics event
 * for the click.
 */
package chinatelecom.mwallet.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import chinatelecom.mwallet.activity.ServiceQuestionActivity;
import chinatelecom.mwallet.proxy.StatisticsFacade;

class FeedbackClickListener implements View.OnClickListener {
    final FindPageFragment fragment;

    FeedbackClickListener(FindPageFragment findPageFragment) {
        this.fragment = findPageFragment;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        intent.setClass(this.fragment.getActivity(), ServiceQuestionActivity.class);
        Bundle bundle = new Bundle();
        // The value is stored as a String, so the receiving activity must read it with getString;
        // getInt would return the default.
        bundle.putString("page", "4");
        intent.putExtras(bundle);
        this.fragment.startActivity(intent);
        StatisticsFacade.recordEvent(view, "点击我的吐槽点按钮", "");
    }
}
