/*
 * Sets a loaded image as the target view's background; a failed load leaves the view as it was.
 */
package chinatelecom.mwallet;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import chinatelecom.mwallet.connection.ImageCallback;

class CardDetailImageCallback implements ImageCallback {

	final CardDetailActivity activity;

	CardDetailImageCallback(CardDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onImageLoaded(Drawable drawable, ImageView mImageView) {
		// Resource id 0 clears any current background resource before the drawable is applied.
		mImageView.setBackgroundResource(0);
		mImageView.setBackgroundDrawable(drawable);
	}

	@Override
	public void onLoadFailed(ImageView mImageView) {
	}

}
