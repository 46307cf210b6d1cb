/*
 * Lists NoticeInfo messages. Each row shows the title, a time text and a marker image whose
 * visibility comes from a SharedPreferences boolean keyed by the notice title.
 */
package chinatelecom.mwallet.applet;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import chinatelecom.mwallet.R;
import chinatelecom.mwallet.apdu.NoticeInfo;

import java.util.List;

public class MessageAdapter extends BaseAdapter
{
	private Context								context;
	private List<NoticeInfo>	messages;
	private SharedPreferences					prefs	= null;

	public MessageAdapter(Context context, List<NoticeInfo> messages,
			SharedPreferences prefs)
	{
		this.context = context;
		this.messages = messages;
		this.prefs = prefs;
	}

	@Override
	public int getCount()
	{
		return messages.size();
	}

	@Override
	public Object getItem(int position)
	{
		return messages.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// Rows are inflated once and reused, but no holder is kept, so the views are looked up on
		// every bind.
		if (convertView == null)
		{
			LayoutInflater mInflater = LayoutInflater.from(context);
			convertView = mInflater.inflate(R.layout.my_message_item, null);
		}
		NoticeInfo mnotice = messages.get(position);
		TextView title = (TextView) convertView.findViewById(R.id.my_item_bank);
		TextView time = (TextView) convertView.findViewById(R.id.my_message_item_data);
		title.setText(mnotice.getTitle());
		// Falls back to the description when the notice has no insert time.
		String text = mnotice.getInsertTime() == null ? mnotice.getDesc() : mnotice.getInsertTime();
		time.setText(text);
		ImageView yellow = (ImageView) convertView.findViewById(R.id.my_message_item_yellow);
		// A title with no stored value, or false, shows the marker; true hides it. Notices that
		// share a title share one flag.
		if (!prefs.getBoolean(mnotice.getTitle(), false))
		{
			yellow.setVisibility(View.VISIBLE);
		}
		else
		{
			// INVISIBLE keeps the marker's space, so the title and time don't shift between rows.
			yellow.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}
}
