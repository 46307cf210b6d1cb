/*
 * Click handler that passes its applet's AID to the activity's queryPpseAid. Each row builds its
 * own instance holding the applet that was bound when the row was drawn.
 */
package chinatelecom.mwallet.activity;

import android.view.View;

import chinatelecom.mwallet.apdu.AppletDownloadedInfo;

class AppletSetDefaultClickListener implements View.OnClickListener
{
    final AppletListAdapter adapter;
    private final AppletDownloadedInfo applet;
    
    AppletSetDefaultClickListener(AppletListAdapter appletlistadapter, AppletDownloadedInfo appletdownloadedinfo)
    {
        adapter = appletlistadapter;
        applet = appletdownloadedinfo;
    }

    public void onClick(View view)
    {
        adapter.activity.queryPpseAid(applet.getAppletAID());
    }
}
