package chinatelecom.mwallet.connection;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.SoftReference;

/**
 * Loads one URL away from the calling thread.
 */
class ImageLoadTask implements Runnable {

	final ImageLoader loader;
	private final String url;
	private final Context context;
	private final Handler handler;

	ImageLoadTask(ImageLoader loader, String url, Context context, Handler handler) {
		this.loader=loader;
		this.url = url;
		this.context = context;
		this.handler = handler;
	}
	public void run() {
		final Drawable drawable = loader.loadDrawable(url, context);

		// On success the drawable is stored in the shared map on the handler's thread before being posted with what 0. On
		// failure an empty message 1 is sent.
		if (drawable != null) {
			handler.post(new Runnable() {
				public void run() {
					ImageLoader.cache.put(url, new SoftReference<Drawable>(drawable));
				}
			});
			Message message = handler.obtainMessage(0, drawable);
			handler.sendMessage(message);
		} else {
			handler.sendEmptyMessage(1);
		}
	}
}
