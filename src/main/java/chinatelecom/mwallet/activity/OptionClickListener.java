/*
 * Forwards a click on a type option to FindActivity.onTabSelected, passing the clicked view
 * unchanged.
 */
package chinatelecom.mwallet.activity;

import android.view.View;

class OptionClickListener
    implements android.view.View.OnClickListener {

    final FindActivity activity;

    OptionClickListener(FindActivity findActivity) {
        activity = findActivity;
    }

    @Override
    public void onClick(View view) {
        activity.onTabSelected(view);
    }
}
