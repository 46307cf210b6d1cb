/*
 * Click listener that opens service question "1" on PageServiceActivity; the option string is
 * fixed per listener class.
 */
package chinatelecom.mwallet.activity;

import android.view.View;

class PageServiceOption1Listener implements View.OnClickListener {
    final PageServiceActivity activity;

    PageServiceOption1Listener(PageServiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openServiceQuestion("1");
    }
}
