/*
 * Click listener that opens service question "2" on PageServiceActivity; the option string is
 * fixed per listener class.
 */
package chinatelecom.mwallet.activity;

import android.view.View;

class PageServiceOption2Listener implements View.OnClickListener {
    final PageServiceActivity activity;

    PageServiceOption2Listener(PageServiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openServiceQuestion("2");
    }
}
