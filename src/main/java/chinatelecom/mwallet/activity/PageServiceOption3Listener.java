/*
 * Click listener that opens service question "3" on PageServiceActivity; the option string is
 * fixed per listener class.
 */
package chinatelecom.mwallet.activity;

import android.view.View;

class PageServiceOption3Listener implements View.OnClickListener {
    final PageServiceActivity activity;

    PageServiceOption3Listener(PageServiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openServiceQuestion("3");
    }
}
