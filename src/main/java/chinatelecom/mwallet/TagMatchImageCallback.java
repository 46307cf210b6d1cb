/*
 * Sets a loaded drawable as an ImageView's background only when the view's tag still equals the
 * tag given at construction. A view reused for another item therefore ignores a stale image.
 * Failed loads do nothing.
 */
package chinatelecom.mwallet;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import chinatelecom.mwallet.connection.ImageCallback;

class TagMatchImageCallback implements ImageCallback {

    final MainActivity activity;

    private final String tag;

    TagMatchImageCallback(MainActivity activity, String tag) {
        this.activity = activity;
        this.tag = tag;
    }

    @Override
    public void onImageLoaded(Drawable drawable, ImageView imageView) {
        // The view must carry a non-null tag, since toString on a null tag throws.
        if (tag.equals(imageView.getTag().toString())) {
            imageView.setBackgroundDrawable(drawable);
        }
    }

    @Override
    public void onLoadFailed(ImageView imageView) {
    }

}
