/*
 * Applies a loaded icon only if the ImageView's tag still equals the URL the load started with, so
 * a reused row never shows another applet's icon; a failed load leaves the background cleared.
 */
package chinatelecom.mwallet.applet;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import chinatelecom.mwallet.connection.ImageCallback;

class ImageLoadCallback implements ImageCallback {
	final AppletAdapter adapter;
	private final String tag;
	ImageLoadCallback(AppletAdapter adapter,String tag){
		this.adapter = adapter;
		this.tag = tag;
	}
	@Override
	public void onImageLoaded(Drawable drawable, ImageView imageView)
	{
		if(tag.equals(imageView.getTag().toString())){
			imageView.setBackgroundDrawable(drawable);
		}
	}
	@Override
	public void onLoadFailed(ImageView imageView)
	{
	}
}
