/*
 * Opens SearchActivity when the search button is clicked. The intent names the class directly and
 * carries no data.
 */
package chinatelecom.mwallet.activity;

import android.content.Intent;
import android.view.View;

class SearchButtonClickListener
    implements android.view.View.OnClickListener {

    final FindActivity activity;

    SearchButtonClickListener(FindActivity findActivity) {
        activity = findActivity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        intent.setClass(activity.getApplicationContext(), SearchActivity.class);
        // startActivity is called on the activity rather than the application context, so no
        // new-task flag is needed.
        activity.startActivity(intent);
    }
}
