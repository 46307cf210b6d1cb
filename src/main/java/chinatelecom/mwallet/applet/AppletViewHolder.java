/*
 * Holds one row's four views as the convertView tag, so recycled rows skip findViewById.
 */
package chinatelecom.mwallet.applet;

import android.widget.ImageView;
import android.widget.TextView;

class AppletViewHolder
{
	ImageView icon;
	TextView name;
	TextView size;
	TextView operate;
	final AppletAdapter adapter;
	AppletViewHolder(AppletAdapter adapter){
		this.adapter = adapter;
	}
}
