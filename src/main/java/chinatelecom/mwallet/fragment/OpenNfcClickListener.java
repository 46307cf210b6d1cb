/*
 * Asks the find page to open the NFC settings, then logs a statistics event for the click.
 */
package chinatelecom.mwallet.fragment;

import android.view.View;

import chinatelecom.mwallet.proxy.StatisticsFacade;

class OpenNfcClickListener implements View.OnClickListener {
    final FindPageFragment fragment;

    OpenNfcClickListener(FindPageFragment findPageFragment) {
        this.fragment = findPageFragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.openNfcSettings();
        StatisticsFacade.recordEvent(view, "点击打开nfc按钮", "");
    }
}
