/*
 * Opens SearchActivity from FindActivity on click, using an explicit intent with no extras.
 */
package chinatelecom.mwallet.activity;

import android.content.Intent;
import android.view.View;

class SearchActivityClickListener
    implements android.view.View.OnClickListener {

    final FindActivity activity;

    SearchActivityClickListener(FindActivity findActivity) {
        activity = findActivity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        // The application context only names the component; starting from the activity keeps
        // SearchActivity in the same task.
        intent.setClass(activity.getApplicationContext(), SearchActivity.class);
        activity.startActivity(intent);
    }
}
