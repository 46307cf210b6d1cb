/*
 * Reports ImageLoadTask results on the thread whose looper this handler is bound to. A message
 * with what 0 carries the drawable in obj and goes to onImageLoaded. Any other what value is
 * reported as onLoadFailed for the same view.
 */
package chinatelecom.mwallet.connection;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

class ImageHandler extends Handler {
	final ImageLoader loader;
	private final ImageCallback callback;
	private final ImageView view;

	ImageHandler(ImageLoader imageLoader, ImageCallback callback, ImageView imageView) {
		loader=imageLoader;
		this.callback = callback;
		this.view = imageView;
	}

	@Override
	public void handleMessage(Message message) {
		if (message.what == 0) {
			Drawable drawable = (Drawable) message.obj;
			callback.onImageLoaded(drawable, view);
		} else {
			callback.onLoadFailed(view);
		}
	}
}
