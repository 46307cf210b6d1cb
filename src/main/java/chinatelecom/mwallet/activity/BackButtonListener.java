/*
 * Closes FindActivity when the back button is clicked, without setting a result or extras.
 */
package chinatelecom.mwallet.activity;

import android.app.Activity;
import android.view.View;

class BackButtonListener
    implements android.view.View.OnClickListener {

    final FindActivity activity;

    BackButtonListener(FindActivity findActivity) {
        activity = findActivity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
