/*
 * Adapter for UnloadActivity's list of installed applications, read from activity.appList on each
 * call. getView fills a found_unload_item row with the app's name, card type and version. It
 * starts an icon load guarded by the icon's tag and wires the button to request uninstalling that
 * app's package.
 */
package chinatelecom.mwallet.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import chinatelecom.mwallet.R;
import chinatelecom.mwallet.apdu.AppletInfo;
import chinatelecom.mwallet.connection.ImageLoader;
import chinatelecom.mwallet.util.CryptoUtils;
import chinatelecom.mwallet.util.LogUtil;

class UnloadAdapter extends BaseAdapter
{
    final UnloadActivity activity;
    /**
     * Points to the holder of the most recently bound row; every getView call overwrites it.
     */
    public UnloadViewHolder holder;
    
    UnloadAdapter(UnloadActivity unloadactivity)
    {
        activity = unloadactivity;
    }

    public int getCount()
    {
        return activity.appList.size();
    }

    public Object getItem(int i)
    {
        return null;
    }

    public long getItemId(int i)
    {
        return (long)i;
    }

    public View getView(int i, View view, ViewGroup viewgroup)
    {
        View view1;
        if(view == null)
        {
            view1 = LayoutInflater.from(activity.getBaseContext()).inflate(R.layout.found_unload_item, null);
            holder = new UnloadViewHolder(activity);
            holder.picture = (ImageView)view1.findViewById(R.id.message_picture);
            holder.bank = (TextView)view1.findViewById(R.id.message_bank);
            holder.money = (TextView)view1.findViewById(R.id.message_money);
            holder.size = (TextView)view1.findViewById(R.id.message_size);
            holder.button = (Button)view1.findViewById(R.id.message_button);
            view1.setTag(holder);
        } else
        {
            view1 = view;
            holder = (UnloadViewHolder)view1.getTag();
        }
        AppletInfo appletinfo = (AppletInfo)activity.appList.get(i);
        // The decoded icon string is the ImageView tag that UnloadIconCallback checks, so a load
        // that finishes after the row was reused is dropped.
        String s = CryptoUtils.base64Decode(appletinfo.getAppletIcon());
        holder.picture.setTag(s);
        LogUtil.logVerbose((new StringBuilder("UnloadActivity-")).append("=====icon url===").append(CryptoUtils.base64Decode(appletinfo.getAppletIcon())).toString());
        ImageLoader.getInstance().display(holder.picture, activity, new UnloadIconCallback(this, s));
        holder.bank.setText(appletinfo.getAppletName());
        holder.money.setText(activity.getCardTypeName(appletinfo.getAppletType()));
        holder.size.setText((new StringBuilder("\u7248\u672C\u53F7\uFF1A")).append(appletinfo.getAppVersion()).toString());
        // A fresh listener on every bind keeps the button tied to the applet the reused row now
        // shows.
        holder.button.setOnClickListener(new UnloadDeleteClickListener(this, appletinfo));
        return view1;
    }
}
