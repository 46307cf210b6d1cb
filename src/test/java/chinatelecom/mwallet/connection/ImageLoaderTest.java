/*
 * Tests ImageLoader's sources in order: a file in the app's imageCache directory, then the
 * in-memory copy, then an HTTPS download from the server's icon path. Each result is reported to
 * an ImageCallback recorder. The view's tag carries the URL, and an untagged view gets neither
 * callback. ImageLoader is a singleton, so its memory copy lasts across displays within a test.
 */
package chinatelecom.mwallet.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import chinatelecom.mwallet.WalletTestBase;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest extends WalletTestBase {

	String iconBase;

	/** The server stand-in serves the catalogue's icons under /icons/. */
	@Before
	public void setUp() throws Exception {
		iconBase = serve(null).getUrl().replace("/tsm/service", "/icons/");
	}

	/**
	 * Counts both callbacks and keeps the last drawable, so tests can check which path ran and
	 * that the same object came back.
	 */
	static class Recorder implements ImageCallback {
		int loaded;
		int failed;
		Drawable last;

		@Override
		public void onImageLoaded(Drawable imageDrawable, ImageView imageView) {
			loaded++;
			last = imageDrawable;
		}

		@Override
		public void onLoadFailed(ImageView imageView) {
			failed++;
		}
	}

	private static ImageView viewFor(Context context, String url) {
		ImageView view = new ImageView(context);
		// ImageLoader reads the URL from the tag; without one it does nothing, as
		// untaggedViewIsIgnored shows.
		view.setTag(url);
		return view;
	}

	@Test
	public void iconComesFromFileThenMemoryAndSettingsClearTheFiles() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		File dir = new File(context.getFilesDir(), "imageCache");
		dir.mkdirs();
		File file = new File(dir, "cached_icon.png");
		FileOutputStream out = new FileOutputStream(file);
		// An 8x8 PNG is enough for the file to decode.
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 90, out);
		out.close();
		// The host is never reached: the file and then memory answer first.
		String url = "https://icons.invalid/img/cached_icon.png";

		Recorder first = new Recorder();
		ImageLoader.getInstance().display(viewFor(context, url), context, first);
		// Asserted without waiting, so a load from the file must call back before display returns.
		assertEquals(1, first.loaded);

		// With the file deleted, memory is the only source, and the second display must return the
		// very same Drawable object.
		assertTrue(file.delete());
		Recorder second = new Recorder();
		ImageLoader.getInstance().display(viewFor(context, url), context, second);
		assertEquals(1, second.loaded);
		assertTrue(second.last == first.last);

		new File(dir, "other.png").createNewFile();
		// clearCache removes the whole imageCache directory, including files the loader did not
		// write.
		ImageLoader.getInstance().clearCache(context);
		assertFalse(dir.exists());
	}

	@Test
	public void untaggedViewIsIgnored() {
		Context context = RuntimeEnvironment.getApplication();
		Recorder recorder = new Recorder();
		ImageLoader.getInstance().display(new ImageView(context), context, recorder);
		assertEquals(0, recorder.loaded + recorder.failed);
	}

	@Test
	public void iconIsDownloadedOverHttpsAndKeptOnFile() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		String url = iconBase + "transit.png";
		Recorder recorder = new Recorder();
		ImageLoader.getInstance().display(viewFor(context, url), context, recorder);
		// The download is asynchronous, so the test polls until either callback fires.
		until(() -> recorder.loaded + recorder.failed > 0);
		assertEquals(1, recorder.loaded);
		assertTrue(recorder.last.getIntrinsicWidth() > 0);
		// The cached file is named after the URL's last path segment.
		assertTrue(new File(context.getFilesDir(), "imageCache/transit.png").exists());

		// Shown again from memory, with no new download.
		server.stop();
		Recorder again = new Recorder();
		ImageLoader.getInstance().display(viewFor(context, url), context, again);
		assertEquals(1, again.loaded);
		// The server is started again so it is running for what follows.
		server.start(0);
	}

	@Test
	public void missingIconReportsFailure() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Recorder recorder = new Recorder();
		ImageLoader.getInstance().display(viewFor(context, iconBase + "no-such-icon.png"), context, recorder);
		until(() -> recorder.loaded + recorder.failed > 0);
		assertEquals(1, recorder.failed);
		assertEquals(0, recorder.loaded);
	}
}
