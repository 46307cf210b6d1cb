package chinatelecom.mwallet.proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import chinatelecom.mwallet.activity.SetActivity;

import com.analytics.agent.core.StatsAgent;
import com.baidu.mobstat.StatService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Statistics: a screen's calls reach the stats SDKs through the guarded proxy. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {

	@Test
	public void aScreenRecordsItsPageAndResults() {
		StatsAgent.flushed.clear();
		ActivityController<SetActivity> screen = Robolectric.buildActivity(SetActivity.class).setup();
		// result given, time not: only the timing is recorded, then flushed
		assertTrue(StatsAgent.flushed.contains("timing:28:0:2"));
		assertFalse(StatsAgent.flushed.contains("event:28:0"));
		assertTrue(StatService.pages.contains("resume:" + SetActivity.class.getName()));
		assertFalse(StatsAgent.inSession);
		screen.pause();
		assertEquals(SetActivity.class.getName(), StatsAgent.appKey);

		StatisticsFacade.recordWithResult(screen.get(), (short) 5, 1, StatusCodes.STATUS_INVALID, StatusCodes.STATUS_INVALID);
		assertTrue(StatsAgent.flushed.contains("event:5:1"));
		assertTrue(StatsAgent.flushed.contains("timing:5:1:-1"));
		StatisticsFacade.recordEvent(new View(screen.get()), "tap", "");
		assertTrue(StatsAgent.flushed.contains("event:" + StatisticsCache.getInstance().keyOf(new View(screen.get())) + ":tap:"));
	}
}
