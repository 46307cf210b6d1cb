/*
 * Checks that the basic settings switch starts from the static update-prompt flag and that one
 * click clears both the static and the saved preference.
 */
package chinatelecom.mwallet.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import chinatelecom.mwallet.CTWalletApplication;
import chinatelecom.mwallet.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Basic settings: the switch saves the update prompt. */
@RunWith(RobolectricTestRunner.class)
public class BasicSetActivityTest {

	@Test
	public void theSwitchSavesTheUpdatePrompt() {
		// Set before the activity is built so that the switch starts checked.
		CTWalletApplication.updatePrompt = true;
		BasicSetActivity activity = Robolectric.buildActivity(BasicSetActivity.class).setup().get();
		android.widget.CompoundButton button = (android.widget.CompoundButton) activity.findViewById(R.id.checkBox_change);
		assertTrue(button.isChecked());
		button.performClick();
		assertFalse(CTWalletApplication.updatePrompt);
		// getBoolean defaults to true here, so a false result proves that the click wrote
		// "isUpdatePrompt" to "CtWalletData".
		assertFalse(activity.getSharedPreferences("CtWalletData", Context.MODE_PRIVATE).getBoolean("isUpdatePrompt", true));
	}
}
