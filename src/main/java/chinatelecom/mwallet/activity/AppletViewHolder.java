/*
 * Groups the icon, name, status, version and action-button views of one applet entry, together
 * with the AppletManagerActivity that created it.
 */
package chinatelecom.mwallet.activity;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

class AppletViewHolder {

	final AppletManagerActivity activity;

	AppletViewHolder(AppletManagerActivity activity) {
		this.activity = activity;
	}

	ImageView icon;
	TextView nameText;
	TextView statusText;
	Button actionButton;
	TextView versionText;
}
