/*
 * Click handler in ShopActivity that opens FindActivity with the extra channelType set to the
 * string "0"; no other data is passed.
 */
package chinatelecom.mwallet.activity;

import android.content.Intent;
import android.view.View;

class FindClickListener implements View.OnClickListener {
    final ShopActivity activity;

    FindClickListener(ShopActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, FindActivity.class);
        intent.putExtra("channelType", "0");
        activity.startActivity(intent);
    }
}
