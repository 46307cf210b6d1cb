/*
 * Spinner view drawn entirely in onDraw: a gray ring with a white arc on top whose start and sweep
 * change on every frame. The arc grows while its start advances slowly, then shrinks while the
 * start advances faster, and then resets. After each draw the view invalidates itself while
 * continueAnimation is true. Ring size and stroke widths come from dimension resources read in the
 * constructor.
 */
package chinatelecom.mwallet.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import chinatelecom.mwallet.R;

public class LoadingView extends View {

	public boolean continueAnimation = true;
	private float startAngle = 0;
	private float sweepAngle = 0;
	public boolean showTrack = true;

	private boolean finished = false;

	private float speedRatio = 1.2f;

	private float stepForward = 4;// 前进步速
	private float stepBackward = 8;// 后退步速
	private float arcGap = 30;// gap angle
	private float tolerance = 6;// 容忍角度

	private Rect bounds = null;
	RectF arcBounds = null;
	private Paint paint = new Paint();
	private float decrement;
	private int arcOffset;
	private float grayWidth;
	private float whiteWidth;
	

	public LoadingView(Context context) {
		super(context);
		paint.setAntiAlias(true);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStyle(Paint.Style.STROKE);
		// Shrink per frame is (90 + 30) × 1.2 / (240 / 8) = 144 / 30 = 4.8 degrees.
		decrement = (360 - 270 + arcGap) * speedRatio
				/ ((270 - arcGap) / stepBackward);
		// Half the side of the square the arc is drawn in, centred on the view.
		arcOffset=(int) context.getResources().getDimension(R.dimen.dialog_progress_X);
		grayWidth=context.getResources().getDimension(R.dimen.dialog_progress_gray);
		whiteWidth=context.getResources().getDimension(R.dimen.dialog_progress_white);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The bounds are cached on the first draw, so a later size change does not move the ring.
		if (bounds == null) {
			bounds = new Rect(0, 0, canvas.getWidth(), canvas.getHeight());
		}
		if (arcBounds == null) {
			arcBounds = new RectF(bounds.centerX() -arcOffset, bounds.centerY()-arcOffset,
					bounds.centerX() + arcOffset, bounds.centerY() + arcOffset);
		}
		paint.setStrokeWidth(grayWidth);
		paint.setColor(Color.GRAY);
		canvas.drawCircle(arcBounds.centerX(), arcBounds.centerY(),arcBounds.width()/2, paint);
		paint.setColor(Color.WHITE);
		paint.setStrokeWidth(whiteWidth);
		// Growth phase while startAngle < 126: starting from 0 it takes 32 frames, leaving start
		// at 128 and sweep at about 153.6.
		if (startAngle - 90 - tolerance < arcGap) {
			startAngle += stepForward;
			sweepAngle += (stepForward*speedRatio);
		} else if (startAngle - 90 < 270 + tolerance) {
			startAngle += stepBackward;
			sweepAngle -= decrement;
		} else {
			// Restarts the cycle from a 5-degree arc.
			startAngle = 0;
			sweepAngle = 5;
			finished = true;
		}
		// The -90 offset puts angle 0 at twelve o'clock, because drawArc measures clockwise from
		// three o'clock.
		canvas.drawArc(arcBounds, -90.0f + startAngle, sweepAngle, false, paint);
		// Self-invalidation schedules the next frame; once continueAnimation is false, the arc
		// stops advancing after the current draw.
		if (continueAnimation)
			invalidate();
	}

}
