/*
 * Turns gestures detected on a HorizontalListView into list actions. Down and fling events go
 * straight to the list. A scroll shifts nextX and requests a layout. A long press or a confirmed
 * single tap is mapped to an adapter position and sent to the item listeners. While
 * blockTouchAction is set, the item and view click callbacks are suppressed.
 */
package chinatelecom.mwallet.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

class HorizontalListViewGestureListener extends GestureDetector.SimpleOnGestureListener {
	final HorizontalListView listView;

	HorizontalListViewGestureListener(HorizontalListView listView) {
		this.listView = listView;
	}

	@Override
	public boolean onDown(MotionEvent event) {
		return this.listView.onDown(event);
	}

	@Override
	public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
		return this.listView.onFling(event1, event2, velocityX, velocityY);
	}

	@Override
	public void onLongPress(MotionEvent event) {
		this.listView.clearPressedState();
		// getChildIndex gives an index among the visible children; a negative value is treated as
		// a tap that hit no child.
		int position = this.listView.getChildIndex((int) event.getX(), (int) event.getY());
		if ((position >= 0) && (!this.listView.blockTouchAction)) {
			View view = this.listView.getChildAt(position);
			AdapterView.OnItemLongClickListener longClickListener = this.listView.getOnItemLongClickListener();
			if (longClickListener != null) {
				// Adds the adapter index of the leftmost visible child: visible child 2 with
				// leftViewAdapterIndex 10 is adapter item 12.
				int adapterPosition = position + this.listView.leftViewAdapterIndex;
				if (longClickListener.onItemLongClick(this.listView, view, adapterPosition, this.listView.adapter.getItemId(adapterPosition))) {
					// Feedback constant 0 is HapticFeedbackConstants.LONG_PRESS, given only when
					// the listener consumes the long click.
					this.listView.performHapticFeedback(0);
				}
			}
		}
	}

	@Override
	public boolean onScroll(MotionEvent event1, MotionEvent event2, float distanceX, float distanceY) {
		this.listView.setTouchScrolling(true);
		this.listView.setCurrentScrollState(ScrollState.SCROLL_STATE_TOUCH_SCROLL);
		this.listView.clearPressedState();
		// distanceX is the change since the last scroll event and is positive when the finger
		// moves left, so the target offset moves right by that amount.
		this.listView.nextX += (int) distanceX;
		this.listView.handleScrollDelta(Math.round(distanceX));
		this.listView.requestLayout();
		return true;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent event) {
		this.listView.clearPressedState();
		AdapterView.OnItemClickListener clickListener = this.listView.getOnItemClickListener();
		int position = this.listView.getChildIndex((int) event.getX(), (int) event.getY());
		if ((position >= 0) && (!this.listView.blockTouchAction)) {
			View childView = this.listView.getChildAt(position);
			int adapterPosition = position + this.listView.leftViewAdapterIndex;
			if (clickListener != null) {
				clickListener.onItemClick(this.listView, childView, adapterPosition,
						this.listView.adapter.getItemId(adapterPosition));
				return true;
			}
		}
		// When no child was hit or no item listener is set, the tap falls back to the list's own
		// OnClickListener.
		if ((this.listView.onClickListener != null) && (!this.listView.blockTouchAction)) {
			this.listView.onClickListener.onClick(this.listView);
		}
		// Also returns false after the fallback click, so the tap is reported as unconsumed.
		return false;
	}
}
