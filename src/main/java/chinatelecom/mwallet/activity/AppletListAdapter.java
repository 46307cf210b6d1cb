/*
 * Renders AppletManagerActivity's applet list into found_unload_item rows. getView reuses a
 * recycled row through the AppletViewHolder in its tag. It starts an icon load whose callback
 * checks the icon's tag. It then picks the action button's text and listener from the applet's
 * type, its status, and whether its AID equals CTWalletApplication.defaultAppletAid. The button
 * listeners reach the activity through this adapter's activity field.
 */
package chinatelecom.mwallet.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import chinatelecom.mwallet.CTWalletApplication;
import chinatelecom.mwallet.apdu.AppletDownloadedInfo;
import chinatelecom.mwallet.connection.ImageLoader;
import chinatelecom.mwallet.util.CryptoUtils;
import chinatelecom.mwallet.util.LogUtil;

class AppletListAdapter extends BaseAdapter
{
    final AppletManagerActivity activity;
    /**
     * Held by reference, not copied, so changes the owner makes to this list show after
     * notifyDataSetChanged.
     */
    private List<AppletDownloadedInfo> applets;
    
    public AppletListAdapter(AppletManagerActivity appletmanageractivity, List list)
    {
        activity = appletmanageractivity;
        applets = list;
    }

    public int getCount()
    {
        return applets.size();
    }

    public Object getItem(int i)
    {
        return applets.get(i);
    }

    public long getItemId(int i)
    {
        // The row position doubles as the id, so ids do not stay with an applet when the list
        // changes.
        return (long)i;
    }

    public View getView(int i, View view, ViewGroup viewgroup)
    {
        View view1;
        AppletViewHolder appletviewholder;
        // A null view means there is no recycled row: inflate one and cache its child views in a
        // holder stored as the row's tag.
        if(view == null)
        {
            view1 = LayoutInflater.from(activity.getBaseContext()).inflate(chinatelecom.mwallet.R.layout.found_unload_item, null);
            appletviewholder = new AppletViewHolder(activity);
            appletviewholder.icon = (ImageView)view1.findViewById(chinatelecom.mwallet.R.id.message_picture);
            appletviewholder.nameText = (TextView)view1.findViewById(chinatelecom.mwallet.R.id.message_bank);
            appletviewholder.versionText = (TextView)view1.findViewById(chinatelecom.mwallet.R.id.message_money);
            appletviewholder.statusText = (TextView)view1.findViewById(chinatelecom.mwallet.R.id.message_size);
            appletviewholder.actionButton = (Button)view1.findViewById(chinatelecom.mwallet.R.id.message_button);
            view1.setTag(appletviewholder);
        } else
        {
            view1 = view;
            appletviewholder = (AppletViewHolder)view1.getTag();
        }
        AppletDownloadedInfo appletdownloadedinfo = (AppletDownloadedInfo)applets.get(i);
        // The decoded icon string is both the load key and the tag that AppletIconCallback
        // compares against, so a row rebound to another applet ignores the older load.
        String s = CryptoUtils.base64Decode(appletdownloadedinfo.getAppletIcon());
        appletviewholder.icon.setTag(s);
        LogUtil.logVerbose((new StringBuilder("AppletManagerActivity-")).append("=====icon url===").append(CryptoUtils.base64Decode(appletdownloadedinfo.getAppletIcon())).toString());
        ImageLoader.getInstance().display(appletviewholder.icon, activity, new AppletIconCallback(this, s));
        appletviewholder.nameText.setText(appletdownloadedinfo.getAppletName());
        // Version text starts hidden with GONE; non-default rows switch it to INVISIBLE further
        // down, which keeps its space in the layout.
        appletviewholder.versionText.setVisibility(View.GONE);
        appletviewholder.statusText.setText(activity.getCardTypeName(appletdownloadedinfo.getAppletType()));
        // This branch covers a non-default applet of type "1". Status "3" gets the locked text and
        // the toast listener; any other status gets the set-default listener.
        if(!CTWalletApplication.defaultAppletAid.equals(appletdownloadedinfo.getAppletAID()) && appletdownloadedinfo.getAppletType().equals("1"))
        {
            appletviewholder.actionButton.setVisibility(View.VISIBLE);
            appletviewholder.actionButton.setText("\u8BBE\u7F6E\u9ED8\u8BA4");
            if("3".equals(appletdownloadedinfo.getAppletStatus()))
            {
                appletviewholder.actionButton.setText("\u5DF2\u9501\u5B9A");
                appletviewholder.actionButton.setOnClickListener(new AppletLockedClickListener(this, appletdownloadedinfo));
            } else
            {
                appletviewholder.actionButton.setOnClickListener(new AppletSetDefaultClickListener(this, appletdownloadedinfo));
            }
        } else
        if(!CTWalletApplication.defaultAppletAid.equals(appletdownloadedinfo.getAppletAID()) && appletdownloadedinfo.getAppletType().equals("6"))
        {
            appletviewholder.actionButton.setVisibility(View.VISIBLE);
            appletviewholder.actionButton.setText("\u8BBE\u7F6E\u9ED8\u8BA4");
            appletviewholder.actionButton.setOnClickListener(new AppletSetDefaultTsmClickListener(this, appletdownloadedinfo));
        } else
        if(CTWalletApplication.defaultAppletAid.equals(appletdownloadedinfo.getAppletAID()))
        {
            appletviewholder.actionButton.setVisibility(View.VISIBLE);
            appletviewholder.actionButton.setText("\u5DF2\u9ED8\u8BA4");
            appletviewholder.actionButton.setOnClickListener(new AppletDefaultDoneClickListener(this));
        } else
        {
            appletviewholder.actionButton.setVisibility(View.GONE);
        }
        // Runs after the branches above. The default row takes its text from resources. Every
        // other row but a locked one gets the stats listener, which replaces the listener set
        // above; a locked row keeps its toast.
        if(appletdownloadedinfo.getAppletAID().equals(CTWalletApplication.defaultAppletAid))
        {
            appletviewholder.actionButton.setText(chinatelecom.mwallet.R.string.cardbag_item_detail_moren_done_applet);
        } else
        {
            appletviewholder.versionText.setVisibility(View.INVISIBLE);
            // Example: a non-default type "6" row first gets AppletSetDefaultTsmClickListener and
            // here has it replaced by the stats listener. A non-default type "2" row ends with a
            // hidden button that still carries the stats listener.
            if(!appletdownloadedinfo.getAppletType().equals("1") || !"3".equals(appletdownloadedinfo.getAppletStatus()))
                appletviewholder.actionButton.setOnClickListener(new AppletSetDefaultStatClickListener(this, appletdownloadedinfo));
        }
        return view1;
    }
}
