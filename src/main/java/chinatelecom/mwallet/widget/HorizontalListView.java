/*
 * Shows an adapter's items in one sideways-scrolling row, keeping views only for items on screen.
 * Every scroll is a layout pass: gesture handling or the fling Scroller sets nextX, and onLayout
 * compares it with currentX, drops children that left the view, adds adapter views at either end
 * and shifts all children by the difference. displayOffset carries the leftmost child's position
 * between passes, and maxX stays unbounded until the last item has been laid out. A data change
 * sets dataChanged, and the next layout rebuilds every child at the kept scroll position.
 */
package chinatelecom.mwallet.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import chinatelecom.mwallet.StyleableAttrs;

/**
 * Lays out the adapter's views in one row and scrolls them sideways. Touches go to the gesture
 * detector (HorizontalListViewTouchListener); taps, long presses, scrolls and flings are handled by
 * HorizontalListViewGestureListener, data changes by HorizontalListViewDataObserver.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	ListAdapter adapter;
	boolean dataChanged = false;
	boolean lowDataNotified = false;
	boolean blockTouchAction = false;
	/** Adapter positions of the leftmost and rightmost children. */
	int leftViewAdapterIndex;
	private int rightViewAdapterIndex;
	/** Scroll position to lay out next, and the one laid out last. */
	int nextX;
	private int currentX;
	/**
	 * Unbounded until determineMaxX sees the last item, so early scrolls and flings are not cut
	 * short.
	 */
	private int maxX = Integer.MAX_VALUE;
	/** Left of the leftmost child relative to the content start. */
	private int displayOffset;
	private int dividerWidth;
	/**
	 * Kept from onMeasure so measureItem can size children to the height the parent gave.
	 */
	private int heightMeasureSpec;
	GestureDetector gestureDetector;
	View.OnClickListener onClickListener;
	private Scroller flingTracker;
	private View pressedChild;
	private boolean touchScrolling;
	private ScrollState currentScrollState = ScrollState.SCROLL_STATE_IDLE;
	private DataSetObserver dataObserver = new HorizontalListViewDataObserver(this);

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		flingTracker = new Scroller(context);
		gestureDetector = new GestureDetector(context, new HorizontalListViewGestureListener(this));
		setOnTouchListener(new HorizontalListViewTouchListener(this));
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.HorizontalListView);
			dividerWidth = a.getDimensionPixelSize(StyleableAttrs.HorizontalListView_dividerWidth, 0);
			a.recycle();
		}
		initView();
		setWillNotDraw(false);
	}

	private void initView() {
		leftViewAdapterIndex = -1;
		rightViewAdapterIndex = -1;
		displayOffset = 0;
		currentX = 0;
		nextX = 0;
		maxX = Integer.MAX_VALUE;
		setCurrentScrollState(ScrollState.SCROLL_STATE_IDLE);
	}

	/**
	 * Drops every child and asks for a layout, so the next onLayout fills the row afresh from item
	 * 0.
	 */
	final void reset() {
		initView();
		removeAllViewsInLayout();
		requestLayout();
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null) {
			// The observer leaves the old adapter first, so that adapter no longer reports its
			// changes to this view.
			this.adapter.unregisterDataSetObserver(dataObserver);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(dataObserver);
		}
		reset();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	/** AdapterView refuses click listeners; this one runs for taps that hit no item. */
	@Override
	public void setOnClickListener(View.OnClickListener l) {
		onClickListener = l;
	}

	final void setTouchScrolling(boolean scrolling) {
		touchScrolling = scrolling;
	}

	final void setCurrentScrollState(ScrollState state) {
		currentScrollState = state;
	}

	/** Keeps a scroll step within the content. */
	final void handleScrollDelta(int delta) {
		if (nextX < 0 || nextX > maxX) {
			// E.g. with maxX 220, nextX 250 becomes 220 and -30 becomes 0.
			nextX = Math.max(0, Math.min(nextX, maxX));
		}
	}

	final void clearPressedState() {
		if (pressedChild != null) {
			pressedChild.setPressed(false);
			pressedChild = null;
		}
		refreshDrawableState();
	}

	/** Index of the child under (x, y), or -1. */
	final int getChildIndex(int x, int y) {
		Rect hit = new Rect();
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).getHitRect(hit);
			if (hit.contains(x, y)) {
				return i;
			}
		}
		return -1;
	}

	final boolean onDown(MotionEvent e) {
		// A touch that stops a running fling is not a tap.
		blockTouchAction = !flingTracker.isFinished();
		// Stopped here so the row stays where the finger caught it.
		flingTracker.forceFinished(true);
		setCurrentScrollState(ScrollState.SCROLL_STATE_IDLE);
		clearPressedState();
		if (!blockTouchAction) {
			int index = getChildIndex((int) e.getX(), (int) e.getY());
			if (index >= 0) {
				// The child under the finger shows as pressed until up, cancel or the next down
				// clears it.
				pressedChild = getChildAt(index);
				pressedChild.setPressed(true);
				refreshDrawableState();
			}
		}
		return true;
	}

	final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// Velocity is negated because a rightward swipe moves toward lower scroll values; the
		// fling is bounded to 0..maxX.
		flingTracker.fling(nextX, 0, (int) -velocityX, 0, 0, maxX, 0, 0);
		setCurrentScrollState(ScrollState.SCROLL_STATE_FLING);
		requestLayout();
		return true;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean handled = super.dispatchTouchEvent(ev);
		// After the gesture detector has seen the event, lifting or cancelling ends press and
		// touch scrolling; FLING stays set while a fling runs, for onLayout to end.
		if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
			clearPressedState();
			setTouchScrolling(false);
			if (flingTracker.isFinished()) {
				setCurrentScrollState(ScrollState.SCROLL_STATE_IDLE);
			}
		}
		return handled;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		this.heightMeasureSpec = heightMeasureSpec;
		// Without an exact height the row is as tall as its first item.
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && adapter != null
				&& adapter.getCount() > 0) {
			// A fresh view for item 0 is built only to be measured and is never added.
			View child = adapter.getView(0, null, this);
			measureItem(child);
			int height = child.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
			if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
				height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
			}
			setMeasuredDimension(getMeasuredWidth(), height);
		}
	}

	private void measureItem(View child) {
		ViewGroup.LayoutParams params = child.getLayoutParams();
		if (params == null) {
			// Default params give the child its natural width and the full height.
			params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			child.setLayoutParams(params);
		}
		// An exact parent height is passed down less padding; otherwise the child picks its own
		// height.
		int heightSpec = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
				? ViewGroup.getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(), params.height)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		// Only a fixed pixel width is enforced; WRAP_CONTENT and MATCH_PARENT both let the child
		// choose.
		int widthSpec = params.width > 0 ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		child.measure(widthSpec, heightSpec);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (adapter == null) {
			return;
		}
		invalidate();
		if (dataChanged) {
			int oldX = currentX;
			initView();
			removeAllViewsInLayout();
			// initView set currentX to 0 while nextX keeps the old position, so dx below shifts
			// the rebuilt children back to where the old ones stood.
			nextX = oldX;
			dataChanged = false;
		}
		if (flingTracker.computeScrollOffset()) {
			// computeScrollOffset advances the fling by elapsed time; its current x becomes this
			// pass's target.
			nextX = flingTracker.getCurrX();
		}
		if (nextX < 0 || nextX > maxX) {
			// Hitting either end stops the fling and returns the state to idle.
			nextX = Math.max(0, Math.min(nextX, maxX));
			flingTracker.forceFinished(true);
			setCurrentScrollState(ScrollState.SCROLL_STATE_IDLE);
		}
		// Negative when scrolling right; e.g. currentX 100 and nextX 150 give -50, moving every
		// child 50 pixels left.
		int dx = currentX - nextX;
		removeNonVisibleChildren(dx);
		fillList(dx);
		positionChildren(dx);
		currentX = nextX;
		if (determineMaxX()) {
			// A new limit may leave nextX out of range, so the pass runs again to clamp against
			// it.
			onLayout(changed, left, top, right, bottom);
			return;
		}
		if (flingTracker.isFinished()) {
			if (currentScrollState == ScrollState.SCROLL_STATE_FLING) {
				setCurrentScrollState(ScrollState.SCROLL_STATE_IDLE);
			}
		} else {
			// While the fling runs, HorizontalListViewLayoutRunnable is posted for its next step.
			post(new HorizontalListViewLayoutRunnable(this));
		}
	}

	/** Once the last item is laid out the scroll limit is known; true when it changed. */
	private boolean determineMaxX() {
		// The limit cannot be known until the last adapter item is a child.
		if (rightViewAdapterIndex != adapter.getCount() - 1 || getChildCount() == 0) {
			return false;
		}
		int oldMaxX = maxX;
		View rightChild = getChildAt(getChildCount() - 1);
		// Current scroll plus how far the last child's right edge lies past the content's right
		// edge; e.g. currentX 0, right edge 700, width 480, no padding give 220.
		maxX = Math.max(0, currentX + rightChild.getRight() - (getWidth() - getPaddingRight()));
		return maxX != oldMaxX;
	}

	private void removeNonVisibleChildren(int dx) {
		View child = getChildAt(0);
		// Children whose right edge would be at or left of 0 after the shift go, their width and
		// divider moving into displayOffset so the rest keep their place; one child always
		// remains.
		while (child != null && child.getRight() + dx <= 0 && getChildCount() > 1) {
			displayOffset += child.getMeasuredWidth() + dividerWidth;
			removeViewInLayout(child);
			leftViewAdapterIndex++;
			child = getChildAt(0);
		}
		child = getChildAt(getChildCount() - 1);
		// Children starting at or past the right edge go likewise; displayOffset tracks only the
		// left side, so it is untouched.
		while (child != null && child.getLeft() + dx >= getWidth() && getChildCount() > 1) {
			removeViewInLayout(child);
			rightViewAdapterIndex--;
			child = getChildAt(getChildCount() - 1);
		}
	}

	private void fillList(int dx) {
		int edge = getChildCount() > 0 ? getChildAt(getChildCount() - 1).getRight() : 0;
		// Appends items while the row, after the shift and a divider, ends short of the width and
		// items remain.
		while (edge + dx + dividerWidth < getWidth() && rightViewAdapterIndex + 1 < adapter.getCount()) {
			rightViewAdapterIndex++;
			if (leftViewAdapterIndex < 0) {
				// The first item placed into an empty row is also the leftmost.
				leftViewAdapterIndex = rightViewAdapterIndex;
			}
			View child = addItem(rightViewAdapterIndex, -1);
			// No divider precedes item 0.
			edge += (rightViewAdapterIndex == 0 ? 0 : dividerWidth) + child.getMeasuredWidth();
		}
		edge = getChildCount() > 0 ? getChildAt(0).getLeft() : 0;
		// Prepends earlier items while a gap wider than a divider is open on the left, each moving
		// displayOffset left by its width and divider.
		while (edge + dx - dividerWidth > 0 && leftViewAdapterIndex >= 1) {
			leftViewAdapterIndex--;
			View child = addItem(leftViewAdapterIndex, 0);
			edge -= child.getMeasuredWidth() + dividerWidth;
			displayOffset -= child.getMeasuredWidth() + dividerWidth;
		}
	}

	private View addItem(int position, int viewPos) {
		View child = adapter.getView(position, null, this);
		measureItem(child);
		// Added without requesting layout, since this runs inside onLayout.
		addViewInLayout(child, viewPos, child.getLayoutParams(), true);
		return child;
	}

	private void positionChildren(int dx) {
		if (getChildCount() == 0) {
			return;
		}
		// dx is applied once here, to the offset carried over from the last pass.
		displayOffset += dx;
		int left = displayOffset;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int childLeft = left + getPaddingLeft();
			child.layout(childLeft, getPaddingTop(), childLeft + child.getMeasuredWidth(),
					getPaddingTop() + child.getMeasuredHeight());
			// E.g. offset -20, padding 0, widths 100, divider 10: children start at -20 and 90.
			left += child.getMeasuredWidth() + dividerWidth;
		}
	}
}
