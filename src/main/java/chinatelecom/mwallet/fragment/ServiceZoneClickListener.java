/*
 * Launches PageServiceActivity from the find page when its zone is clicked, then records a
 * statistics event.
 */
package chinatelecom.mwallet.fragment;

import android.content.Intent;
import android.view.View;

import chinatelecom.mwallet.activity.PageServiceActivity;
import chinatelecom.mwallet.proxy.StatisticsFacade;

class ServiceZoneClickListener implements View.OnClickListener {
    final FindPageFragment fragment;

    ServiceZoneClickListener(FindPageFragment findPageFragment) {
        this.fragment = findPageFragment;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        // The explicit class target needs a non-null context, so the fragment must be attached at
        // click time.
        intent.setClass(this.fragment.getActivity(), PageServiceActivity.class);
        this.fragment.startActivity(intent);
        StatisticsFacade.recordEvent(view, "点击客户专区按钮", "");
    }
}
