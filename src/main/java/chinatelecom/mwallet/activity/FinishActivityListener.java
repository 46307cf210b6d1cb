/*
 * Finishes FindActivity on click, with the same effect as BackButtonListener; no result is set.
 */
package chinatelecom.mwallet.activity;

import android.app.Activity;
import android.view.View;

class FinishActivityListener
    implements android.view.View.OnClickListener {

    final FindActivity activity;

    FinishActivityListener(FindActivity findActivity) {
        activity = findActivity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
