/*
 * Sorts each touch gesture by how far it has moved from the down point. Small movements count as
 * taps, and mostly horizontal moves are sent to the first child without being intercepted. Mostly
 * vertical moves are left to the ScrollView's own interception. The down position is cleared on up
 * or cancel.
 */
package chinatelecom.mwallet.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;
import chinatelecom.mwallet.util.LogUtil;

/**
 * @ClassName: ShopScrollWrapper
 */

public class ShopScrollWrapper extends ScrollView {

	public ShopScrollWrapper(Context context) {
		super(context);
	}

	public ShopScrollWrapper(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ShopScrollWrapper(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

	}

	/**
	 * Touch-down coordinates that MOVE, UP and CANCEL measure their deltas from.
	 */
	float downX, downY;
	boolean touchDragged;

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean res = false;
		LogUtil.logWarn("ShopScrollWrapper---onInterceptTouchEvent");
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			LogUtil.logWarn("ShopScrollWrapper---ACTION_DOWN");
			downX = ev.getX();
			downY = ev.getY();
			break;
		// UP has no break, so it also runs the CANCEL code.
		case MotionEvent.ACTION_UP:
			LogUtil.logWarn("ShopScrollWrapper---ACTION_UP");
		case MotionEvent.ACTION_CANCEL:
			float upX = ev.getX();
			float upY = ev.getY();
			float deltaX = Math.abs(upX - downX);
			float deltaY = Math.abs(upY - downY);
			downX = 0;
			downY = 0;
			// A movement under 5 px across and under 6 px down counts as a tap.
			if (deltaX < 5 && deltaY < 6) { //点击事件
				return super.onInterceptTouchEvent(ev);
			}
			LogUtil.logWarn("ShopScrollWrapper---ACTION_CANCEL");
			break;
		case MotionEvent.ACTION_MOVE:
			LogUtil.logWarn("ShopScrollWrapper---ACTION_MOVE");
			upX = ev.getX();
			upY = ev.getY();
			deltaX = Math.abs(upX - downX);
			deltaY = Math.abs(upY - downY);
			System.out.println("deltax=" + deltaX + "deltay=" + deltaY);
			if (deltaX < 5 && deltaY < 6) { //点击事件
				break;
			}
			// Moving 20 px across and 8 px down sends the event to the child, and returning false
			// leaves the gesture uncaptured.
			if (deltaY < deltaX) {// 横向滑动交给子视图处理
				LogUtil.logWarn("ShopScrollWrapper---touchflag = false");
				this.getChildAt(0).dispatchTouchEvent(ev);
				return res;
			}
			LogUtil.logWarn("ShopScrollWrapper---touchflag = true");
			touchDragged = true;
			break;
		default:
			break;
		}
		res = super.onInterceptTouchEvent(ev);
		return res;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		LogUtil.logWarn("ShopScrollWrapper---onTouchEvent");
		return super.onTouchEvent(ev);
	}

}
