/*
 * Settings screen with a single switch. onCreate sets up a custom title bar with its side buttons
 * hidden, loads the layout, sets the switch to CTWalletApplication.updatePrompt, and only then
 * attaches an NfcSwitchListener.
 */
package chinatelecom.mwallet.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import chinatelecom.mwallet.CTWalletApplication;
import chinatelecom.mwallet.R;
import chinatelecom.mwallet.widget.SwitchButton;

public class BasicSetActivity extends Activity {
	private SwitchButton switchButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		View barLayout = View.inflate(this, R.layout.bar_layout, null);
		barLayout.findViewById(R.id.title_left).setVisibility(View.GONE);
		barLayout.findViewById(R.id.title_right).setVisibility(View.GONE);
		TextView title = (TextView) barLayout.findViewById(R.id.title_center_text);
		title.setText(R.string.basicactivity_set);
		actionBar.setCustomView(barLayout, new ActionBar.LayoutParams(
				ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
		setContentView(R.layout.found_set_basic);
		switchButton = (SwitchButton) findViewById(R.id.checkBox_change);
		// The initial state is set before the listener is attached, so the listener does not see
		// this programmatic change.
		switchButton.setChecked(CTWalletApplication.updatePrompt);
		switchButton
				.setOnCheckedChangeListener(new NfcSwitchListener(this));
	}
}
