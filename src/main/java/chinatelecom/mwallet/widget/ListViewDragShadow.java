package chinatelecom.mwallet.widget;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

/**
 * Default ListView item drag shadow builder. The drag shadow is just a bitmap
 * snapshot of the item.
 */
public class ListViewDragShadow implements DragShadowCallback {

	private Bitmap bitmap;
	private ImageView shadowView;
	private int backgroundColor = Color.BLACK;
	private ListView listView;

	public ListViewDragShadow(ListView listView) {
		this.listView = listView;
	}

	@Override
	public void onDestroyDragView(View dragView) {
		ImageView imageView = (ImageView) dragView;
		imageView.setImageDrawable(null);
		// Must follow an onCreateDragView that set the bitmap.
		bitmap.recycle();
		bitmap = null;
	}

	@Override
	public void onDragViewMove(View dragView, Point from, Point to) {
	}

	@Override
	public View onCreateDragView(int position) {

		// Turns an adapter position into a child index by adding the header count and subtracting
		// the first visible position. With 1 header, first visible 3 and position 5, this gives
		// child 3. Returns null when the row is off screen.
		View view = listView.getChildAt(listView.getHeaderViewsCount()
				+ position - listView.getFirstVisiblePosition());

		if (view == null) {
			return null;
		}

		view.setPressed(false);

		// Create a copy of the drawing cache so that it does not get recycled
		// by the framework when the list tries to clean up memory
		view.setDrawingCacheEnabled(true);
		bitmap = Bitmap.createBitmap(view.getDrawingCache());
		view.setDrawingCacheEnabled(false);

		// One ImageView is reused across drags. Only its bitmap and size change.
		if (shadowView == null) {
			shadowView = new ImageView(listView.getContext());
		}
		shadowView.setBackgroundColor(backgroundColor);
		shadowView.setPadding(0, 0, 0, 0);
		shadowView.setImageBitmap(bitmap);
		shadowView.setLayoutParams(new ViewGroup.LayoutParams(view.getWidth(),
				view.getHeight()));

		return shadowView;
	}
	
	public void setBackgroundColor(int color) {
		backgroundColor = color;
	}

}
