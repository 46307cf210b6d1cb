/*
 * Applies a loaded image as the view's background only when the view's tag still equals the tag
 * captured at request time, so a recycled row does not get another row's image; a failed load
 * leaves the view unchanged.
 */
package chinatelecom.mwallet.applet;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import chinatelecom.mwallet.connection.ImageCallback;

class ImageLoadCallback2 implements ImageCallback {
	private final String tag;
	final FindListAdapter adapter;

	ImageLoadCallback2(final FindListAdapter adapter, String tag) {
		this.adapter = adapter;
		this.tag = tag;
	}

	@Override
	public void onImageLoaded(Drawable bmp, ImageView imageView) {
		if (tag.equals(imageView.getTag().toString())) {
			imageView.setBackgroundDrawable(bmp);
		}
	}

	@Override
	public void onLoadFailed(ImageView imageView) {
	}
}
