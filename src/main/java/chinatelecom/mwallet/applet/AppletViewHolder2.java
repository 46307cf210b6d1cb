/*
 * Holds the four views of one FindListAdapter row so each is looked up once, plus a link back to
 * the owning adapter.
 */
package chinatelecom.mwallet.applet;

import android.widget.ImageView;
import android.widget.TextView;

class AppletViewHolder2 {
	ImageView icon;
	TextView nameView;
	TextView descriptionView;
	TextView statusView;
	final FindListAdapter adapter;

	AppletViewHolder2(final FindListAdapter adapter) {
		this.adapter = adapter;
	}
}
