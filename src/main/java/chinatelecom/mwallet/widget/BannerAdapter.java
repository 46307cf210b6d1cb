/*
 * Adapter that supplies banner image views for a list of AppInfo items. When the list holds more
 * than one item, it repeats the list without end. getView maps each virtual position back to a
 * real item with modulo and loads that item's image through ImageLoader. It also attaches a
 * BannerClickListener that opens the applet detail screen. The URL set as the view's tag lets
 * BannerImageCallback ignore results meant for an earlier binding of a recycled view.
 */
package chinatelecom.mwallet.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import chinatelecom.mwallet.AppletDetailActivity;
import chinatelecom.mwallet.R;
import chinatelecom.mwallet.applet2.AppInfo;
import chinatelecom.mwallet.connection.ImageLoader;

import java.util.List;

public class BannerAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	Context context;
	List<AppInfo> items;

	public BannerAdapter(Context context, List<AppInfo> items) {
		this.context = context;
		this.items = items;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Starts AppletDetailActivity with the applet AID and version as extras;
	 * FLAG_ACTIVITY_SINGLE_TOP reuses an instance already at the top of the task instead of
	 * stacking a new one.
	 */
	final void openAppletDetail(Context context, String appletAid,
			String appletVersion) {
		Intent intent = new Intent();
		intent.setClass(context, AppletDetailActivity.class);
		intent.putExtra("appAID", appletAid);
		intent.putExtra("appletVersion", appletVersion);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		context.startActivity(intent);
	}

	// More than one banner loops endlessly
	@Override
	public int getCount() {
		// An empty list gives 0 and a single item gives 1, so neither case repeats.
		return items.size() > 1 ? Integer.MAX_VALUE : items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the virtual position rather than the AppInfo, so callers receive an Integer, not
		// the item.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup container) {
		if (convertView == null) {
			// Inflated with no parent, so the parent's layout params are not applied to the XML
			// root.
			convertView = inflater.inflate(R.layout.banner_image_item, null);
		}

		ImageView view = (ImageView) convertView.findViewById(R.id.imgView);
				// Virtual position 7 with 3 items shows item 1; this needs a non-empty list.
				loadBannerImage(view, items.get(position % items.size())
				.getUrl());
		// A new listener on every bind captures this position and replaces the one left on a
		// recycled view.
		convertView.setOnClickListener(new BannerClickListener(this, position));
		return convertView;
	}

	private void loadBannerImage(ImageView view, final String url) {
		// Tagging with the URL before loading lets BannerImageCallback drop a result if the view
		// has been rebound to another URL in the meantime.
		view.setTag(url);
		// The white placeholder hides the previous banner's image while the new one loads.
		view.setImageDrawable(new ColorDrawable(Color.WHITE));
		ImageLoader.getInstance().display(view, context, new BannerImageCallback(this, url));
	}

}
