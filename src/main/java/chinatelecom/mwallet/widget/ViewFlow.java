package chinatelecom.mwallet.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Scroller;

import java.util.LinkedList;

import chinatelecom.mwallet.StyleableAttrs;

/**
 * Horizontal pager over an adapter. Only the current view and sideBuffer views on each side are
 * kept as children; a swipe or scrollToScreen moves one screen and shifts that buffer. With
 * startAutoFlow it moves on by itself every autoScrollInterval ms.
 */
public class ViewFlow extends AdapterView<Adapter> {

	private static final int SNAP_VELOCITY = 1000;
	private static final int INVALID_SCREEN = -1;

	private LinkedList<View> loadedViews = new LinkedList<View>();
	/** Index of the shown view among the children, and its adapter position. */
	int currentBufferIndex;
	int currentAdapterIndex;
	int sideBuffer = 2;
	int currentScreen;
	private int nextScreen = INVALID_SCREEN;
	private int lastScrollDirection;
	private boolean firstLayout = true;
	private boolean dragging = false;
	private boolean autoFlow = false;
	private float lastMotionX;
	private int touchSlop;
	private int maximumVelocity;
	private Scroller scroller;
	private VelocityTracker velocityTracker;
	Adapter adapter;
	private ViewFlowDataObserver dataObserver;
	private ViewFlowIndicator indicator;
	long autoScrollInterval = 3000;
	Handler autoScrollHandler = new AutoScrollHandler(this);
	ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewFlowLayoutListener(this);

	public ViewFlow(Context context) {
		super(context);
		init();
	}

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.ViewFlow);
		sideBuffer = a.getInt(StyleableAttrs.ViewFlow_sidebuffer, 3);
		a.recycle();
		init();
	}

	private void init() {
		scroller = new Scroller(getContext());
		ViewConfiguration configuration = ViewConfiguration.get(getContext());
		touchSlop = configuration.getScaledTouchSlop();
		maximumVelocity = configuration.getScaledMaximumFlingVelocity();
	}

	public void setTimeSpan(long timeSpan) {
		autoScrollInterval = timeSpan;
	}

	public void setmSideBuffer(int sideBuffer) {
		this.sideBuffer = sideBuffer;
	}

	public void startAutoFlow() {
		autoFlow = true;
		autoScrollHandler.removeMessages(0);
		autoScrollHandler.sendMessageDelayed(autoScrollHandler.obtainMessage(0), autoScrollInterval);
	}

	public void setFlowIndicator(ViewFlowIndicator flowIndicator) {
		indicator = flowIndicator;
		indicator.setViewFlow(this);
	}

	@Override
	public Adapter getAdapter() {
		return adapter;
	}

	/** Shows the adapter from the position last given to setSelection. */
	@Override
	public void setAdapter(Adapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(dataObserver);
		}
		this.adapter = adapter;
		if (adapter != null) {
			dataObserver = new ViewFlowDataObserver(this);
			adapter.registerDataSetObserver(dataObserver);
		}
		if (adapter == null || adapter.getCount() == 0) {
			return;
		}
		setSelection(currentAdapterIndex);
	}

	@Override
	public View getSelectedView() {
		return currentBufferIndex < loadedViews.size() ? loadedViews.get(currentBufferIndex) : null;
	}

	/** Without an adapter the position is kept for setAdapter. */
	@Override
	public void setSelection(int position) {
		nextScreen = INVALID_SCREEN;
		scroller.forceFinished(true);
		if (adapter == null) {
			currentAdapterIndex = Math.max(position, 0);
			return;
		}
		position = Math.max(0, Math.min(position, adapter.getCount() - 1));
		loadedViews.clear();
		removeAllViewsInLayout();
		View currentView = makeAndAddView(position, true);
		loadedViews.addLast(currentView);
		for (int offset = 1; sideBuffer - offset >= 0; offset++) {
			int leftIndex = position - offset;
			int rightIndex = position + offset;
			if (leftIndex >= 0) {
				loadedViews.addFirst(makeAndAddView(leftIndex, false));
			}
			if (rightIndex < adapter.getCount()) {
				loadedViews.addLast(makeAndAddView(rightIndex, true));
			}
		}
		currentBufferIndex = loadedViews.indexOf(currentView);
		currentAdapterIndex = position;
		requestLayout();
		setVisibleView(currentBufferIndex);
		if (indicator != null) {
			indicator.onViewPositioned(currentView, currentAdapterIndex);
		}
	}

	final void resetViews() {
		setSelection(currentAdapterIndex);
	}

	private View makeAndAddView(int position, boolean addToEnd) {
		View child = adapter.getView(position, null, this);
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, 0);
		}
		addViewInLayout(child, addToEnd ? -1 : 0, p, true);
		return child;
	}

	private void setVisibleView(int indexInBuffer) {
		currentScreen = Math.max(0, Math.min(indexInBuffer, getChildCount() - 1));
		int dx = currentScreen * getWidth() - scroller.getCurrX();
		scroller.startScroll(scroller.getCurrX(), scroller.getCurrY(), dx, 0, 0);
		if (dx == 0) {
			onScrollChanged(scroller.getCurrX() + dx, scroller.getCurrY(), scroller.getCurrX() + dx,
					scroller.getCurrY());
		}
		invalidate();
	}

	/** Scrolls to the child at whichScreen; the buffer shifts when the scroll ends. */
	final void scrollToScreen(int whichScreen) {
		lastScrollDirection = whichScreen - currentScreen;
		if (!scroller.isFinished()) {
			return;
		}
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		nextScreen = whichScreen;
		int delta = whichScreen * getWidth() - getScrollX();
		scroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta) * 2);
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		} else if (nextScreen != INVALID_SCREEN) {
			currentScreen = Math.max(0, Math.min(nextScreen, getChildCount() - 1));
			nextScreen = INVALID_SCREEN;
			viewSwitched(lastScrollDirection);
		}
	}

	private void viewSwitched(int direction) {
		if (direction == 0 || adapter == null) {
			return;
		}
		if (direction > 0) {
			currentAdapterIndex++;
			currentBufferIndex++;
			if (currentAdapterIndex > sideBuffer) {
				removeViewInLayout(loadedViews.removeFirst());
				currentBufferIndex--;
			}
			int newIndex = currentAdapterIndex + sideBuffer;
			if (newIndex < adapter.getCount()) {
				loadedViews.addLast(makeAndAddView(newIndex, true));
			}
		} else {
			currentAdapterIndex--;
			currentBufferIndex--;
			if (adapter.getCount() - 1 - currentAdapterIndex > sideBuffer) {
				removeViewInLayout(loadedViews.removeLast());
			}
			int newIndex = currentAdapterIndex - sideBuffer;
			if (newIndex > -1) {
				loadedViews.addFirst(makeAndAddView(newIndex, false));
				currentBufferIndex++;
			}
		}
		requestLayout();
		setVisibleView(currentBufferIndex);
		if (indicator != null) {
			indicator.onViewPositioned(loadedViews.get(currentBufferIndex), currentAdapterIndex);
		}
	}

	@Override
	protected void onScrollChanged(int h, int v, int oldh, int oldv) {
		super.onScrollChanged(h, v, oldh, oldv);
		if (indicator != null) {
			// Reported as if every adapter position had its own screen.
			int hPerceived = h + (currentAdapterIndex - currentBufferIndex) * getWidth();
			indicator.onScroll(hPerceived, v, oldh, oldv);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		int childHeightSpec = heightMeasureSpec;
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			height = 0;
		}
		int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(childWidthSpec, childHeightSpec);
			if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
				height = Math.max(height, getChildAt(i).getMeasuredHeight());
			}
		}
		setMeasuredDimension(width, height);
		if (firstLayout) {
			scroller.startScroll(0, 0, currentScreen * width, 0, 0);
			firstLayout = false;
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int childLeft = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != View.GONE) {
				int childWidth = child.getMeasuredWidth();
				child.layout(childLeft, 0, childLeft + childWidth, child.getMeasuredHeight());
				childLeft += childWidth;
			}
		}
	}

	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The width changes, so the current position is applied again after the next layout.
		getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		autoScrollHandler.removeMessages(0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastMotionX = ev.getX();
			dragging = !scroller.isFinished();
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(ev.getX() - lastMotionX) > touchSlop) {
				dragging = true;
				lastMotionX = ev.getX();
			}
			break;
		default:
			dragging = false;
			break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (getChildCount() == 0) {
			return false;
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
			}
			lastMotionX = ev.getX();
			// Auto flow pauses while a finger is down.
			autoScrollHandler.removeMessages(0);
			break;
		case MotionEvent.ACTION_MOVE:
			int deltaX = (int) (lastMotionX - ev.getX());
			lastMotionX = ev.getX();
			int maxScroll = (getChildCount() - 1) * getWidth();
			scrollTo(Math.max(0, Math.min(getScrollX() + deltaX, maxScroll)), 0);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			velocityTracker.computeCurrentVelocity(1000, maximumVelocity);
			int velocityX = (int) velocityTracker.getXVelocity();
			if (velocityX > SNAP_VELOCITY && currentScreen > 0) {
				scrollToScreen(currentScreen - 1);
			} else if (velocityX < -SNAP_VELOCITY && currentScreen < getChildCount() - 1) {
				scrollToScreen(currentScreen + 1);
			} else {
				int width = getWidth();
				scrollToScreen(width == 0 ? currentScreen : (getScrollX() + width / 2) / width);
			}
			velocityTracker.recycle();
			velocityTracker = null;
			dragging = false;
			if (autoFlow) {
				startAutoFlow();
			}
			break;
		default:
			break;
		}
		return true;
	}
}
