/*
 * Uninstall button handler. It builds a package: URI from the app's package name, starts the
 * system ACTION_DELETE screen for result with request code 10000, and logs a statistics event.
 */
package chinatelecom.mwallet.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.baidu.mobstat.StatService;

import chinatelecom.mwallet.apdu.AppletInfo;
import chinatelecom.mwallet.util.LogUtil;

class UnloadDeleteClickListener implements View.OnClickListener
{
    final UnloadAdapter adapter;
    private final AppletInfo applet;
    
    UnloadDeleteClickListener(UnloadAdapter unloadadapter, AppletInfo appletinfo)
    {
        adapter = unloadadapter;
        applet = appletinfo;
    }
    
    public void onClick(View view)
    {
        LogUtil.logVerbose("delete package");
        // Example: package name com.example.app gives the URI package:com.example.app.
        Uri uri = Uri.parse((new StringBuilder("package:")).append(applet.getAppPacketName()).toString());
        Intent intent = new Intent("android.intent.action.DELETE", uri);
        adapter.activity.startActivityForResult(intent, 10000);
        StatService.onEvent(adapter.activity, "user_setting_uninstall_click", "pass", 1);
    }
}
