/*
 * Draws an on/off switch as a frame drawable with a slider drawable at thumbPosition.
 * onSizeChanged works out the slider's two end positions from the width; setChecked either snaps
 * thumbPosition to the matching end or, once the view has a size, hands the move to
 * SwitchScroller, and onDraw paints the slider wherever thumbPosition stands.
 */
package chinatelecom.mwallet.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.CompoundButton;

import chinatelecom.mwallet.StyleableAttrs;

/**
 * On/off switch: a frame with a slider that SwitchScroller moves between uncheckedPosition and
 * checkedPosition when the checked state changes.
 */
public class SwitchButton extends CompoundButton {
	int thumbPosition;
	int checkedPosition;
	int uncheckedPosition;
	int animationDuration = 200;
	private Drawable frameDrawable;
	private Drawable sliderDrawable;
	private SwitchScroller scroller;

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.SwitchButton);
		frameDrawable = a.getDrawable(StyleableAttrs.SwitchButton_frameDrawable);
		sliderDrawable = a.getDrawable(StyleableAttrs.SwitchButton_sliderDrawable);
		a.recycle();
		scroller = new SwitchScroller(this, context, new DecelerateInterpolator());
		setClickable(true);
	}

	void setThumbPosition(int position) {
		thumbPosition = position;
	}

	@Override
	public void setChecked(boolean checked) {
		boolean changed = checked != isChecked();
		super.setChecked(checked);
		// Before the constructor body has made the scroller, or before layout, the thumb just
		// takes its end position without animating.
		if (scroller == null || getWidth() == 0) {
			thumbPosition = checked ? checkedPosition : uncheckedPosition;
		} else if (changed) {
			// Only a real change animates, so setting the same state again changes nothing
			// visible.
			scroller.animateCheck(checked);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = frameDrawable != null ? frameDrawable.getIntrinsicWidth() : 0;
		int height = frameDrawable != null ? frameDrawable.getIntrinsicHeight() : 0;
		setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
				resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Without a slider drawable the slider takes half the width; e.g. width 100 and a 40-wide
		// slider give checkedPosition 60.
		int sliderWidth = sliderDrawable != null ? Math.min(sliderDrawable.getIntrinsicWidth(), w) : w / 2;
		uncheckedPosition = 0;
		checkedPosition = w - sliderWidth;
		thumbPosition = isChecked() ? checkedPosition : uncheckedPosition;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (frameDrawable != null) {
			frameDrawable.setBounds(0, 0, getWidth(), getHeight());
			frameDrawable.draw(canvas);
		}
		if (sliderDrawable != null) {
			// The width getWidth() - checkedPosition equals the slider width, so the slider keeps
			// its size while moving.
			sliderDrawable.setBounds(thumbPosition, 0, thumbPosition + getWidth() - checkedPosition, getHeight());
			sliderDrawable.draw(canvas);
		}
	}
}
