/*
 * Click handler for the button on the row of the current default applet. It only shows a resource
 * toast through the adapter's activity and changes nothing.
 */
package chinatelecom.mwallet.activity;

import android.view.View;

class AppletDefaultDoneClickListener implements View.OnClickListener
{
    final AppletListAdapter adapter;
    
    AppletDefaultDoneClickListener(AppletListAdapter appletlistadapter)
    {
        adapter = appletlistadapter;
    }

    public void onClick(View view)
    {
        adapter.activity.showToast(adapter.activity.getApplicationContext(), chinatelecom.mwallet.R.string.cardbag_item_detail_moren_done);
    }
}
