/*
 * Image-loader callback for unload list rows. It applies a loaded icon as the ImageView
 * background, but only while the view's tag still holds the icon string this callback was built
 * with.
 */
package chinatelecom.mwallet.activity;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import chinatelecom.mwallet.connection.ImageCallback;

class UnloadIconCallback implements ImageCallback
{
    final UnloadAdapter adapter;
    private final String iconUrl;

    UnloadIconCallback(UnloadAdapter unloadadapter, String s)
    {
        adapter = unloadadapter;
        iconUrl = s;
    }

    public void onImageLoaded(Drawable drawable, ImageView imageview)
    {
        // only apply the image if the view still shows this icon
        if(iconUrl.equals(imageview.getTag().toString()))
        {
            // Clears any resource background before the drawable is set.
            imageview.setBackgroundResource(0);
            imageview.setBackgroundDrawable(drawable);
        }
    }

    /**
     * A failed load leaves the view as it was.
     */
    public void onLoadFailed(ImageView imageview)
    {
    }
}
