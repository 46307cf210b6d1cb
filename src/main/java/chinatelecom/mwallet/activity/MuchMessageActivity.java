/*
 * Shows one message passed in the intent. msg_title becomes the action bar title, msg_time the
 * subtitle, and msg_desc the body text. The framework's own title and subtitle views are looked up
 * by name so they can be coloured white.
 */
package chinatelecom.mwallet.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.TextView;

import chinatelecom.mwallet.R;

import com.baidu.mobstat.StatService;

public class MuchMessageActivity extends Activity {
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.much_message);
		Intent intent = getIntent();

		String msg_title = intent.getStringExtra("msg_title");
		
		
		getActionBar().setDisplayShowTitleEnabled(true);
		
		getActionBar().setTitle(msg_title);
		
		getActionBar().setBackgroundDrawable(getResources().getDrawable(R.color.actionbar_bg_color));
		
		String msg_body = intent.getStringExtra("msg_desc");		
		//取时间
		String msg_time = intent.getStringExtra("msg_time");		
		// Looks up the framework's internal view id by name; the result may match no view, hence
		// the null check.
		int titleId = Resources.getSystem().getIdentifier("action_bar_title", "id", "android");  
		TextView actionBarTitleView = (TextView) findViewById(titleId);  
		if (actionBarTitleView != null) {
			actionBarTitleView.setTextColor(getResources().getColor(android.R.color.white));
		}
		
		// Only an empty string skips the subtitle; a missing extra (null) still enters this
		// branch.
		if (!"".equals(msg_time)) {
			int timeID = Resources.getSystem().getIdentifier("action_bar_subtitle", "id", "android");  
			TextView actionBarTimeView = (TextView) findViewById(timeID); 
			if (actionBarTimeView != null) {
				actionBarTimeView.setTextColor(getResources().getColor(android.R.color.white));
				actionBarTimeView.setText(msg_time);  
				actionBarTimeView.setVisibility(TextView.VISIBLE);
			}
		}
		
		((TextView)findViewById(R.id.much_message_body)).setText(msg_body);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}


}
