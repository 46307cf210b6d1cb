/*
 * Click handler set on non-default type "6" rows. It calls the activity's queryPpseAid with the
 * applet's AID, and AppletListAdapter then replaces it with the stats handler.
 */
package chinatelecom.mwallet.activity;

import android.view.View;

import chinatelecom.mwallet.apdu.AppletDownloadedInfo;

class AppletSetDefaultTsmClickListener implements View.OnClickListener
{
    final AppletListAdapter adapter;
    private final AppletDownloadedInfo applet;
    
    AppletSetDefaultTsmClickListener(AppletListAdapter appletlistadapter, AppletDownloadedInfo appletdownloadedinfo)
    {
        adapter = appletlistadapter;
        applet = appletdownloadedinfo;
    }

    public void onClick(View view)
    {
        adapter.activity.queryPpseAid(applet.getAppletAID());
    }
}
