/*
 * Opens NFCReadCardActivity from the find page on click, then records a statistics event for the
 * tap.
 */
package chinatelecom.mwallet.fragment;

import android.content.Intent;
import android.view.View;

import chinatelecom.mwallet.NFCReadCardActivity;
import chinatelecom.mwallet.proxy.StatisticsFacade;

class ReadCardClickListener implements View.OnClickListener {
    final FindPageFragment fragment;

    ReadCardClickListener(FindPageFragment findPageFragment) {
        this.fragment = findPageFragment;
    }

    @Override
    public void onClick(View view) {
        // The host activity serves as the context, so the fragment must be attached when clicked.
        this.fragment.startActivity(new Intent(this.fragment.getActivity(), NFCReadCardActivity.class));
        StatisticsFacade.recordEvent(view, "点击读取公交卡按钮", "");
    }
}
