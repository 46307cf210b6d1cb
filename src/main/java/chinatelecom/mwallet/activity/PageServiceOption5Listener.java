/*
 * Click listener that opens service question "5" on PageServiceActivity; the option string is
 * fixed per listener class.
 */
package chinatelecom.mwallet.activity;

import android.view.View;

class PageServiceOption5Listener implements View.OnClickListener {
    final PageServiceActivity activity;

    PageServiceOption5Listener(PageServiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openServiceQuestion("5");
    }
}
