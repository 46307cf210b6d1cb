package chinatelecom.mwallet.widget;

import android.graphics.Point;
import android.view.View;

/**
 * Builds, moves and drops the floating view that stands for a dragged DragSortListView item.
 */
public interface DragShadowCallback {
	public View onCreateDragView(int position);

	public void onDragViewMove(View floatView, Point location, Point touch);

	public void onDestroyDragView(View floatView);
}
