/*
 * List adapter for help entries: each row shows the entry title and its content after base64
 * decoding, and only the first row shows the image. A recycled row may come from any position, so
 * image visibility is set on both branches to undo the state left by an earlier position.
 */
package chinatelecom.mwallet.applet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import chinatelecom.mwallet.R;
import chinatelecom.mwallet.applet2.HelpInfo2;
import chinatelecom.mwallet.util.CryptoUtils;

import java.util.List;

public class HelpListAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Holds only the entry currently being bound in getView.
	 */
	private HelpInfo2 currentItem;
	private List<HelpInfo2> items;

	public HelpListAdapter(Context context, List<HelpInfo2> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	/**
	 * getItem returns null and getItemId returns 0 for every position, so entries cannot be read
	 * back through the adapter.
	 */
	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int index, View view, ViewGroup vg) {
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.help_helplist_item, null);
		}
		currentItem = items.get(index);
		TextView title = (TextView) view.findViewById(R.id.helpinfo_title);
		TextView content = (TextView) view.findViewById(R.id.help_context);
		ImageView img = (ImageView) view.findViewById(R.id.helpinfo_img);
		if (index == 0) {
			img.setVisibility(View.VISIBLE);
		} else {
			img.setVisibility(View.GONE);
		}

		title.setText(currentItem.getHelpTitle());
		String helpContent = CryptoUtils.base64Decode(currentItem.getHelpContent());
		content.setText(helpContent);
		return view;
	}
}
