package chinatelecom.mwallet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import chinatelecom.mwallet.R;
import chinatelecom.mwallet.apdu.FaqInfo;
import chinatelecom.mwallet.util.CryptoUtils;

import java.util.List;

/**
 * Lists FAQ entries in the help item layout, without its image. Each answer is stored
 * Base64-encoded, as the help entries are.
 */
public class FaqListAdapter extends BaseAdapter {

	private Context context;
	private List<FaqInfo> items;

	public FaqListAdapter(Context context, List<FaqInfo> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int index) {
		return this.items.get(index);
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	@Override
	public View getView(int index, View view, ViewGroup vg) {
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.help_helplist_item, null);
			view.findViewById(R.id.helpinfo_img).setVisibility(View.GONE);
		}
		FaqInfo item = items.get(index);
		((TextView) view.findViewById(R.id.helpinfo_title)).setText(item.getFAQTitle());
		((TextView) view.findViewById(R.id.help_context)).setText(CryptoUtils.base64Decode(item.getFAQContent()));
		return view;
	}
}
