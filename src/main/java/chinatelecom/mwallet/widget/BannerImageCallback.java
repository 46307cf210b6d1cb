package chinatelecom.mwallet.widget;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import chinatelecom.mwallet.connection.ImageCallback;

class BannerImageCallback implements ImageCallback {
	final BannerAdapter adapter;
	private final String url;

	BannerImageCallback(BannerAdapter adapter, String url) {
		this.adapter = adapter;
		this.url = url;
	}

	@Override
	public void onImageLoaded(Drawable imageDrawable, ImageView view) {
		// Skips images whose URL no longer matches the view's tag. On failure the white
		// placeholder is restored only under the same check.
		if (url.equals(view.getTag())) {
			view.setImageDrawable(imageDrawable);
		}
	}

	@Override
	public void onLoadFailed(ImageView view) {
		if (url.equals(view.getTag())) {
			view.setImageDrawable(new ColorDrawable(Color.WHITE));
		}
	}
}
