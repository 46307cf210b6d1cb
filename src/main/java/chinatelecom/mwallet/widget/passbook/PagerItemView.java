/*
 * Gives a card page a vertical pull gesture and a tap. The card handles touches only when it sits
 * under the PassBookView's current show item. On the first non-empty layout it records where the
 * card rests. A mostly vertical move then drags the card at 30% of the finger travel. On release
 * the card snaps back to its rest spot, collapses the PassBookView after a long enough downward
 * pull, or counts a short quick touch as a click.
 */
package chinatelecom.mwallet.widget.passbook;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import chinatelecom.mwallet.util.LogUtil;

public class PagerItemView extends RelativeLayout {

	private PassBookView passBook;
	/**
	 * downY and downX are raw screen coordinates taken on ACTION_DOWN, and every offset is
	 * measured from them.
	 */
	private float downY,lastY;
	private float downX;
	private Rect layoutRect = new Rect();
	private long downTime = -1;
	private boolean dragging = false;
	public PagerItemView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public PagerItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PagerItemView(Context context) {
		super(context);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		
		// The rest position is stored only once. Later layouts, including the drag layouts below,
		// never overwrite it.
		if (layoutRect.isEmpty()) {
			layoutRect.set(getLeft(), getTop(), getRight(), getBottom());
			LogUtil.logInfo("left="+left+"top="+top+"right="+right+"bootom="+bottom);
		}
	}	
	
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (passBook == null){
			// This walks up to the third ancestor, which must be a PassBookView or the cast fails.
			passBook = (PassBookView)getParent().getParent().getParent(); 
		}
		// Cards whose grandparent is not the current show item fall back to the RelativeLayout
		// behaviour.
		if (passBook.getCurrentShowItem() != getParent().getParent()){
			return super.onTouchEvent(event);
		}
		boolean consumeEvent = true;

		

		final int action = event.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			downY = event.getRawY();
			lastY = downY;
			downX = event.getRawX();
			downTime = System.currentTimeMillis();
			break;
		case MotionEvent.ACTION_MOVE:
            int top = getTop();
			float nowY = event.getRawY();
			lastY = nowY;
			float nowX = event.getRawX();
            int needMoveX = (int) Math.abs(downX - nowX);
            LogUtil.logInfo("new Y=="+nowY+"getTop()="+top+"event.getRawY()="+event.getRawY());
            int needMoveY = (int) (nowY - downY);
        	LogUtil.logVerbose("onInterceptTouchEvent   dispatchTouchEvent startX="+downX 
        			+ "nowX=" +nowX+"touch mode" +dragging);
        	
			// If the finger moves more than 4 px sideways before a drag has started, that move is
			// ignored, so horizontal swipes don't drag the card.
			if (needMoveX > 4 && !dragging) {
				break;
			}
			
			if (Math.abs(needMoveY) > 5) {
                dragging = true;
                // The drag is damped: a 100 px pull moves the card 30 px from its rest top.
                needMoveY*=0.3f;
				layout(layoutRect.left, layoutRect.top + needMoveY, layoutRect.right, layoutRect.bottom + needMoveY);
			}
			break;
		case MotionEvent.ACTION_UP:			
			float nowUpY = event.getRawY();
            int needMove = (int) (nowUpY - downY);
            nowX = event.getRawX();
            int needSlid = (int) (nowX - downX);
            long nowTime = System.currentTimeMillis();
            if (dragging){
            	LogUtil.logVerbose("onInterceptTouchEvent   dispatchTouchEvent==" + event.getRawY() + "==" + downY + (event.getRawY() - downY));
                // Only a drag whose finger ended more than 50 raw px below the down point
                // collapses the book. Upward drags only snap back.
                if(nowUpY - downY > 50){
                    passBook.collapse();
                }
            } else{
            	Math.abs(needSlid);
            }
            TranslateAnimation animation = new TranslateAnimation(0,0,getTop(),layoutRect.top);
            animation.setDuration(300);
            startAnimation(animation);
            // The animation starts first, and then the card is laid out at its stored rest bounds.
            layout(layoutRect.left, layoutRect.top, layoutRect.right, layoutRect.bottom);
            // A click needs all three: under 400 ms, under 30 px of vertical travel, and no drag,
            // e.g. a 20 px, 150 ms touch.
            if (nowTime - downTime < 400 && Math.abs(needMove) < 30 && !dragging) {
            	LogUtil.logVerbose("pager item onInterceptTouchEvent   dispatchTouchEvent");
                performClick();
            }
            downTime = -1;
            dragging = false;
			break;
		case MotionEvent.ACTION_CANCEL:
			// A cancel snaps the card back with no animation, collapse or click.
			layout(layoutRect.left, layoutRect.top, layoutRect.right, layoutRect.bottom);
			downTime = -1;
			dragging = false;
			break;
		default:
			// Other actions clear the drag flag without snapping the card back.
			dragging = false;
			break;
		}							
		return consumeEvent;
	}

}
