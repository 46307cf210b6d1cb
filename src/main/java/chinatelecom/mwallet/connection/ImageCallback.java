/*
 * Receives image load results: the drawable with its target view, or only the view on failure.
 */
package chinatelecom.mwallet.connection;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public interface ImageCallback {
	public void onImageLoaded(Drawable imageDrawable, ImageView imageView);
	public void onLoadFailed(ImageView imageView);
}
