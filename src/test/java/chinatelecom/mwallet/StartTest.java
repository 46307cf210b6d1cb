package chinatelecom.mwallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void appStartsOnTheSplash() {
        assertNotNull(CTWalletApplication.getInstance());
        assertNotNull(CTWalletApplication.networkManager);
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ImageView splash = (ImageView) activity.findViewById(R.id.img_welcome);
        assertEquals(R.drawable.splash_new, shadowOf(splash.getDrawable()).getCreatedFromResId());
    }
}
