/*
 * Click handler that calls the activity's queryPpseAid with its applet's AID and then records a
 * statistics event. AppletListAdapter sets it on every non-default row except a locked type "1"
 * row, replacing the listener chosen earlier.
 */
package chinatelecom.mwallet.activity;

import android.view.View;

import com.baidu.mobstat.StatService;

import chinatelecom.mwallet.apdu.AppletDownloadedInfo;

class AppletSetDefaultStatClickListener implements View.OnClickListener
{
    final AppletListAdapter adapter;
    private final AppletDownloadedInfo applet;
    
    AppletSetDefaultStatClickListener(AppletListAdapter appletlistadapter, AppletDownloadedInfo appletdownloadedinfo)
    {
        adapter = appletlistadapter;
        applet = appletdownloadedinfo;
    }

    public void onClick(View view)
    {
        adapter.activity.queryPpseAid(applet.getAppletAID());
        // The event is recorded only after queryPpseAid returns.
        StatService.onEvent(adapter.activity.getApplicationContext(), "my_card_detail_set_default_cli", "pass", 1);
    }
}
