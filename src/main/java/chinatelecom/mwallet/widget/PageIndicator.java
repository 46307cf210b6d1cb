/*
 * Draws a centred horizontal row of total dots, with the dot at currentIndex dark and the rest
 * light. onMeasure takes the full width offered and a fixed height read from resources.
 * setCurrentIndex redraws at once, while setTotal does not.
 */
package chinatelecom.mwallet.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import chinatelecom.mwallet.R;

public class PageIndicator extends View {
	private int indicatorHeight = 60;
	private int minorSize = 15;
	private int currentIndex = 0;
	private int majorSize = 15;
	private int indicatorSize = 10;

	private int dotSpacing = indicatorSize * 3;
	private int total = 5;

	private Paint paint = new Paint();

	public PageIndicator(Context context) {
		super(context);
		paint.setAntiAlias(true);
		indicatorSize=(int) getResources().getDimension(R.dimen.item_indictor_size);
		indicatorHeight = (int) getResources().getDimension(R.dimen.item_indictor_height);
		// Recomputed after the resource size is read, because the field initializer used the
		// default of 10.
		dotSpacing=indicatorSize*3;
	}

	private int measureHeight(int heightMeasureSpec) {
		int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

		// Every branch ends in indicatorHeight, so the height ignores the parent's spec, even
		// under EXACTLY.
		if (heightSpecMode == MeasureSpec.AT_MOST) {
			heightSpecSize = indicatorHeight;
		} else if (heightSpecMode == MeasureSpec.EXACTLY) {
			heightSpecSize = indicatorHeight;
		} else {
			heightSpecSize = indicatorHeight;
		}

		return indicatorHeight;
	}

	private int measureWidth(int windowSize) {
		// Takes the spec's size whatever its mode, so under UNSPECIFIED the width can be 0.
		int widthSpecSize = MeasureSpec.getSize(windowSize);
		return widthSpecSize;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Nothing is drawn when total is zero or negative.
		if (total <= 0)
			return;

		int width = getWidth();
		int height = getHeight();
		int left = width / 2;
		int top = height / 2;
		// Centres the row of dots. With total 5, indicatorSize 10 and dotSpacing 30, offset is
		// 120, so the first dot is at width/2 - 60 and the last at width/2 + 60.
		int offset = (total - 1) * dotSpacing;
		for (int i = 0; i < total; i++) {

			if (currentIndex == i) {
				paint.setColor(Color.parseColor("#3b3b3b"));
			} else {
				paint.setColor(Color.parseColor("#cecece"));
			}
			
			// Each dot has radius indicatorSize, and its centre sits at the vertical middle of the
			// view plus the top padding.
			canvas.drawCircle(left - offset / 2 + dotSpacing * i, top
					+ getPaddingTop(), indicatorSize, paint);
		}

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(measureWidth(widthMeasureSpec),
				measureHeight(heightMeasureSpec));
	}

	public void setCurrentIndex(int selectItem) {
		currentIndex = selectItem;
		invalidate();
	}

	/**
	 * There is no invalidate here, so a new total appears only on a later redraw, such as the next
	 * setCurrentIndex call.
	 */
	public void setTotal(int total) {
		this.total = total;

	}

}
