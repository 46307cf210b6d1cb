/*
 * Closes the host activity when back is tapped, then records a statistics event for the click.
 */
package chinatelecom.mwallet.fragment;

import android.view.View;

import chinatelecom.mwallet.proxy.StatisticsFacade;

class BackButtonListener implements View.OnClickListener {
    final FindPageFragment fragment;

    BackButtonListener(FindPageFragment findPageFragment) {
        this.fragment = findPageFragment;
    }

    @Override
    public void onClick(View view) {
        // finish() does not end this method, so the event is still recorded afterwards.
        this.fragment.getActivity().finish();
        StatisticsFacade.recordEvent(view, "点击返回按钮", "");
    }
}
