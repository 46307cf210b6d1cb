/*
 * Handles a tap on a notice row. It hides the row's unread marker, records the title as read in
 * markPrefs, and opens MuchMessageActivity with the notice's title, description and time.
 */
package chinatelecom.mwallet.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import chinatelecom.mwallet.R;
import chinatelecom.mwallet.apdu.NoticeInfo;

import com.baidu.mobstat.StatService;

class MyMessageItemClickListener implements AdapterView.OnItemClickListener {
    final MyMessageActivity activity;

    MyMessageItemClickListener(MyMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        ImageView yellow = (ImageView) v.findViewById(R.id.my_message_item_yellow);
        yellow.setVisibility(View.INVISIBLE);
        NoticeInfo info = (NoticeInfo) parent.getItemAtPosition(position);

        // remember the message as read
        SharedPreferences.Editor editor = activity.markPrefs.edit();
        // Flags are keyed by title, so notices that share a title share one read state.
        editor.putBoolean(info.getTitle(), true);
        editor.commit();

        Intent intent = new Intent();
        intent.putExtra("msg_title", info.getTitle());
        intent.putExtra("msg_desc", info.getDesc());
        // A null insert time is sent as an empty string, so this extra is never null.
        intent.putExtra("msg_time", null == info.getInsertTime() ? "" : info.getInsertTime());
        intent.setClass(activity, MuchMessageActivity.class);
        activity.startActivity(intent);
        StatService.onEvent(activity, "user_message_click", "pass", 1);
    }
}
