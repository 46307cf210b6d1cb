/*
 * Image-load callback that sets a loaded drawable as the target ImageView's image. A failed load
 * does nothing, so the view keeps whatever it showed before.
 */
package chinatelecom.mwallet;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import chinatelecom.mwallet.connection.ImageCallback;

class SetImageCallback implements ImageCallback {

    final AppletDetailHandler owner;

    SetImageCallback(AppletDetailHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onImageLoaded(Drawable drawable, ImageView imageView) {
        imageView.setImageDrawable(drawable);
    }

    @Override
    public void onLoadFailed(ImageView imageView) {

    }
}
