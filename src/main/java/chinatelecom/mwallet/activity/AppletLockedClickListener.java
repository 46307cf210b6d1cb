/*
 * Click handler for a locked applet's button. It shows a long toast of the applet's name followed
 * by a fixed suffix and starts no operation.
 */
package chinatelecom.mwallet.activity;

import android.view.View;
import android.widget.Toast;

import chinatelecom.mwallet.apdu.AppletDownloadedInfo;

class AppletLockedClickListener implements View.OnClickListener
{
    final AppletListAdapter adapter;
    private final AppletDownloadedInfo applet;
    
    AppletLockedClickListener(AppletListAdapter appletlistadapter, AppletDownloadedInfo appletdownloadedinfo)
    {
        adapter = appletlistadapter;
        applet = appletdownloadedinfo;
    }

    public void onClick(View view)
    {
        // String.valueOf makes a null name print as "null" instead of throwing.
        Toast.makeText(adapter.activity.getApplicationContext(), (new StringBuilder(String.valueOf(applet.getAppletName()))).append("\u5DF2\u9501\u5B9A").toString(), Toast.LENGTH_LONG).show();
    }
}
