/*
 * Checks the two modes of the help screen chosen by the AppConstants.helpModeKey extra. With no
 * extra it runs in first-run mode: the exit button shows, and "go" sets RESULT_OK and finishes.
 * With false the exit button is gone, "go" carries the msg_help_info_btn text and only finishes.
 */
package chinatelecom.mwallet.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import chinatelecom.mwallet.R;
import chinatelecom.mwallet.config.AppConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Help: first-run mode (exit or go on) and plain mode (only go on). */
@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {

	/**
	 * A null argument leaves the extra out entirely, so the test covers the activity's default
	 * mode and not just an explicit true.
	 */
	private static HelpActivity open(Boolean firstRun) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HelpActivity.class);
		if (firstRun != null) {
			intent.putExtra(AppConstants.helpModeKey, firstRun.booleanValue());
		}
		return Robolectric.buildActivity(HelpActivity.class, intent).setup().get();
	}

	@Test
	public void firstRunModeOffersExitAndGo() {
		HelpActivity activity = open(null);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_exit).getVisibility());
		activity.findViewById(R.id.btn_go).performClick();
		// In first-run mode the caller gets RESULT_OK from "go", as the test expects.
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void plainModeOnlyGoesBack() {
		HelpActivity activity = open(false);
		// In plain mode exit is GONE, not merely invisible, so it takes no space in the layout.
		assertEquals(View.GONE, activity.findViewById(R.id.btn_exit).getVisibility());
		assertEquals(activity.getString(R.string.msg_help_info_btn),
				((android.widget.Button) activity.findViewById(R.id.btn_go)).getText().toString());
		activity.findViewById(R.id.btn_go).performClick();
		assertTrue(activity.isFinishing());
	}
}
