/*
 * Scrolls a single PassBookView child and adds a rubber-band pull at its edges. Each measure
 * stores the wrapper's height in a static field that PassBookView reads to size its filler.
 * Because the child is measured first, that value comes from the previous pass. Interception hands
 * small movements and quick taps to the children, and any scroll collapses an expanded book. In
 * onTouchEvent, a pull away from a reached edge moves the content at 30% of the finger offset, and
 * it animates back to its recorded bounds on release or cancel.
 */
package chinatelecom.mwallet.widget.passbook;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;
import android.widget.Scroller;

import chinatelecom.mwallet.util.LogUtil;

public class ScrollWrapper extends ScrollView {

    private PassBookView passBook;
    private Rect contentRect = new Rect();
    /**
     * These edge flags are captured on down, or on the first move once the content has reached an
     * edge. They decide which pulls drag the content.
     */
    private boolean touchAtTop = false;
    private boolean touchAtBottom = false;
    private float downY;

    private boolean dragging = false;
    private View content;

    public ScrollWrapper(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mScroller = new Scroller(context);
        // getCurrentPosY reports this scroller's current y.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public ScrollWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public ScrollWrapper(Context context) {
        super(context);
        mScroller = new Scroller(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

    }

    private int measureHeight(int measureSpec) {
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        int result = 0;
        // The static height is updated on every measure, and PassBookView reads it when it decides
        // on its filler.
        drawRectHeight = size;
        result = size;
        LogUtil.logVerbose("drawRectHeight=" + drawRectHeight);
        return result;
    }

    private boolean isTopReached() {
        if (passBook == null) {
            passBook = (PassBookView) getChildAt(0);
        }

        // True at scroll 0, or when the content ends above the viewport bottom, e.g. content 1000,
        // height 1200, scroll 0.
        return getScrollY() == 0
                || getChildAt(0).getHeight() < getHeight() + getScrollY();
    }

    private int measureWidth(int measureSpec) {
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        return size;
    }

    final private boolean isBottomReached() {
        // E.g. content 1500, height 1200 and scrollY 300 give 1500 <= 1500, so the bottom is
        // reached.
        return getChildAt(0).getHeight() <= getHeight() + getScrollY();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        return super.dispatchTouchEvent(ev);
    }

    /**
     * Static, so every instance shares it and the last measured wrapper wins.
     */
    public static int drawRectHeight = 0;

    public int getCurrentPosY() {
        return mScroller.getCurrY();
    }

    private Scroller mScroller;
    private int mTouchSlop;
    private float downX = 0;

    // Flag used to indicate slide to top
    private boolean slid2TopFlag = false;

    public boolean getSlid2TopFlag() {
        return slid2TopFlag;
    }

    @Override
    protected void onFinishInflate() {
        if (getChildCount() > 0) {
            // The first child is cached for onLayout, which reads its bounds without a null check.
            content = getChildAt(0);
        }
    }

    private long downTime = -1;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (passBook == null) {
            passBook = (PassBookView) getChildAt(0);
        }
        if(passBook.isLocked()) {
            // A locked book makes the wrapper take every gesture, and onTouchEvent then just
            // consumes it.
            return true;
        }
        
        boolean status = passBook.getStatus();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                
                touchAtTop = isTopReached();
                downY = ev.getY();
                downX = ev.getRawX();
                downTime = System.currentTimeMillis();

                break;
            case MotionEvent.ACTION_MOVE:
                float nowY = ev.getY();
                float nowX = ev.getRawX();
                
                // When collapsed, moves fall through to ScrollView's own intercept logic.
                if(!status) {
                    LogUtil.logError("scorllwrapper child status !status" + passBook.getStatus());
                    break;
                }
                
                LogUtil.logError("scorllwrapper child status" +status);
                LogUtil.logDebug("scorllwrapper Math.abs(nowX-startX)="+Math.abs(nowX-downX) 
                		+ "Math.abs(nowY-startY)=" + Math.abs(nowY-downY));
                // When expanded, a move of more than 10 px on either axis is left to the children.
                if (Math.abs(nowX-downX) > 10||Math.abs(nowY-downY) > 10) {
                    LogUtil.logVerbose("scroll wrapper onInterceptTouchEvent2");
                    return false;

                }
                break;
                
            case MotionEvent.ACTION_UP: {
                float nowUpX = ev.getRawX();
                float nowUpY = ev.getY();

                int needMove = (int) Math.abs(nowUpY - downY);
                int needSlid = (int) Math.abs(nowUpX - downX);
                long nowTime = System.currentTimeMillis();
                // In effect this is under 6 px vertical, under 2 px horizontal and under 400 ms.
                // Such a tap's up goes to the child.
                if (needMove <= 8f && needSlid <= 8f && nowTime - downTime < 400
                        && needMove < 6f && needSlid < 2f) {
                    LogUtil.logVerbose("scroll view onInterceptTouchEvent   dispatchTouchEvent");
                    return false;
                }

                downTime = -1;
            }
        }

        // Downs and the remaining cases keep ScrollView's normal interception.
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        LogUtil.logVerbose("scrollview b=" + l + "--" + r);
        super.onLayout(changed, l, t, r, b);
        // The child's laid-out bounds become the rest position that a pull snaps back to.
        contentRect.set(content.getLeft(), content.getTop(), content.getRight(), content.getBottom());

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getChildCount();

        // Child 0 must be a PassBookView. Its height is capped at strip height × its child count,
        // e.g. 5 × 100 = 500.
        PassBookView passBookView = (PassBookView) getChildAt(0);
        int itemHeight = passBookView.getItemShowHeight();
        int itemWidth = passBookView.getMeasuredWidth();
        int passCount = passBookView.getChildCount();
        int passBookHeight = itemHeight * passCount;

        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            measureChild(
                    view,
                    MeasureSpec.makeMeasureSpec(
                            MeasureSpec.getSize(widthMeasureSpec),
                            MeasureSpec.getMode(MeasureSpec.AT_MOST)),
                    MeasureSpec.makeMeasureSpec(passBookHeight,
                            MeasureSpec.getMode(MeasureSpec.AT_MOST)));

        }
        setMeasuredDimension(measureWidth(widthMeasureSpec),
                measureHeight(heightMeasureSpec));
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (passBook == null) {
            passBook = (PassBookView) getChildAt(0);
        }
        boolean status = passBook.getStatus();
        // Any scroll while the book is expanded collapses it.
        if (status) {
            passBook.collapse();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (getChildAt(0) == null) {
            return super.dispatchTouchEvent(ev);
        }

        boolean status = passBook.getStatus();
        if(passBook.isLocked()) {
            return true;
        }
        // While expanded or locked, touches are consumed without scrolling.
        if (status) {
            return true;
        }
        
        switch (ev.getAction()) {

            case MotionEvent.ACTION_DOWN:
              
                touchAtTop = isTopReached();
                touchAtBottom = isBottomReached();
                downY = ev.getY();

                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (dragging){
                    // The snap back starts an animation and then lays the content out at
                    // contentRect again, clearing both edge flags.
                    TranslateAnimation animation = new TranslateAnimation(0,0,getChildAt(0).getTop(), contentRect.top);
                    animation.setDuration(300);
                    getChildAt(0).startAnimation(animation);
                    getChildAt(0).layout(
                            contentRect.left,
                            contentRect.top, 
                            contentRect.right,
                            contentRect.bottom);
                    touchAtTop = false;
                    touchAtBottom = false;
                    dragging = false;
                }
                break;
            case MotionEvent.ACTION_MOVE: {
                // A move that began away from the edges re-anchors downY each time, so the pull
                // offset counts from where the edge was reached.
                if (!touchAtTop && !touchAtBottom) {
                    downY = ev.getY();
                    touchAtTop = isTopReached();
                    touchAtBottom = isBottomReached();
                    break;
                }
                int needMoveY = (int) (ev.getY() - downY);
                // A pull starts only when moving away from a reached edge, or in either direction
                // when the content fits. E.g. a 200 px finger move shifts it 60 px.
                if ((touchAtTop && needMoveY > 0)
                        || (touchAtBottom && needMoveY < 0)
                        || (touchAtBottom && touchAtTop)) {
                    needMoveY*=0.3f;
                    getChildAt(0).layout(contentRect.left, contentRect.top + needMoveY, contentRect.right,
                            contentRect.bottom + needMoveY);
                    dragging = true;
                }

            }
            break;
            default:
                break;
        }
        
        // Every handled case still goes to ScrollView, so normal scrolling continues under the
        // pull.
        return super.onTouchEvent(ev);
    }
    
    /**
     * The flag is only stored and read through this getter and setter.
     */
    public void setSlid2TopFlag(boolean slid2TopFlag) {
        this.slid2TopFlag = slid2TopFlag;
    }

}
