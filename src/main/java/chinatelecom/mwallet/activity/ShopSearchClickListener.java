/*
 * Opens SearchActivity from ShopActivity with an explicit intent. The application context only
 * names the target package; the activity itself starts it, so no new-task flag is needed.
 */
package chinatelecom.mwallet.activity;

import android.content.Intent;
import android.view.View;

class ShopSearchClickListener implements View.OnClickListener
{
    final ShopActivity activity;
    
    ShopSearchClickListener(ShopActivity shopactivity)
    {
        activity = shopactivity;
    }

    public void onClick(View view)
    {
        Intent intent = new Intent();
        intent.setClass(activity.getApplicationContext(), SearchActivity.class);
        activity.startActivity(intent);
    }
}
