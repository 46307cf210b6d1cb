package chinatelecom.mwallet.widget;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * ListView whose dragged item floats above it. Holds the drag state that RemoveAnimator reads;
 * nothing in the app starts a drag yet.
 */
public class DragSortListView extends ListView {

	int srcPosition;
	int dropPosition;
	int floatPosition;
	/** 0 idle, 1 removing. */
	int dragState = 0;
	Point floatLocation = new Point();
	boolean useRemoveVelocity;
	float removeVelocityX;
	private View floatView;

	public DragSortListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	final void clearFloatView() {
		if (floatView != null) {
			floatView.setVisibility(View.GONE);
			floatView = null;
		}
		invalidate();
	}

	final void updateFloatView(boolean redraw) {
		if (floatView != null) {
			floatView.setTranslationX(floatLocation.x);
		}
		if (redraw) {
			invalidate();
		}
	}

	/** Height the item at position has without any slide gap. */
	final int getChildHeight(int position, View child, boolean invalidChildHeight) {
		return child.getMeasuredHeight();
	}

	final void finishRemove() {
		clearFloatView();
		dragState = 0;
	}
}
