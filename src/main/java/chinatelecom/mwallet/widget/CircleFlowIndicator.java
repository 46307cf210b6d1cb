/*
 * Draws a row of page dots for a ViewFlow. The flow is attached with setViewFlow, then onScroll or
 * onViewPositioned store its horizontal offset and width and invalidate, and onDraw turns that
 * offset into the active dot's place. Sizes and paints are fixed once in init, from defaults or
 * XML attributes, and onMeasure sizes the view to fit the dots when the parent leaves the size
 * open.
 */
package chinatelecom.mwallet.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import chinatelecom.mwallet.StyleableAttrs;

/**
 * One circle per real item of the ViewFlow (its side buffer, since the banner adapter repeats its
 * items); the active circle follows the flow's scroll position.
 */
public class CircleFlowIndicator extends View implements ViewFlowIndicator {

	private static final int STYLE_STROKE = 0;
	private static final int STYLE_FILL = 1;

	private float radius;
	private float activeRadius;
	private float circleSeparation;
	private boolean centered;
	private final Paint inactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ViewFlow viewFlow;
	private int currentScroll = 0;
	private int flowWidth = 0;

	public CircleFlowIndicator(Context context) {
		super(context);
		// Defaults when built from code: filled active dot, outlined inactive dots, radius 4 and
		// separation 8 in pixels, not centered.
		init(0xFFFFFFFF, 0x44FFFFFF, STYLE_FILL, STYLE_STROKE, 4, 4, 8, false);
	}

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.CircleFlowIndicator);
		float r = a.getDimension(StyleableAttrs.CircleFlowIndicator_radius, 4);
		// Without XML values activeRadius equals radius and the separation is three radii, e.g. 12
		// for radius 4, leaving one radius of gap between dots.
		init(a.getColor(StyleableAttrs.CircleFlowIndicator_activeColor, 0xFFFFFFFF),
				a.getColor(StyleableAttrs.CircleFlowIndicator_inactiveColor, 0x44FFFFFF),
				a.getInt(StyleableAttrs.CircleFlowIndicator_activeType, STYLE_FILL),
				a.getInt(StyleableAttrs.CircleFlowIndicator_inactiveType, STYLE_STROKE), r,
				a.getDimension(StyleableAttrs.CircleFlowIndicator_activeRadius, r),
				a.getDimension(StyleableAttrs.CircleFlowIndicator_circleSeparation, 2 * r + r),
				a.getBoolean(StyleableAttrs.CircleFlowIndicator_centered, false));
		a.recycle();
	}

	private void init(int activeColor, int inactiveColor, int activeType, int inactiveType,
			float radius, float activeRadius, float circleSeparation, boolean centered) {
		this.radius = radius;
		this.activeRadius = activeRadius;
		this.circleSeparation = circleSeparation;
		this.centered = centered;
		// Any other type value fills the active dot, while the inactive dots are outlined unless
		// the value is STYLE_FILL.
		activePaint.setStyle(activeType == STYLE_STROKE ? Paint.Style.STROKE : Paint.Style.FILL);
		activePaint.setColor(activeColor);
		inactivePaint.setStyle(inactiveType == STYLE_FILL ? Paint.Style.FILL : Paint.Style.STROKE);
		inactivePaint.setColor(inactiveColor);
	}

	private int getCount() {
		// Until a flow is attached, three dots are measured and drawn.
		return viewFlow != null ? viewFlow.sideBuffer : 3;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getCount();
		if (count <= 0) {
			return;
		}
		float centeringOffset = 0;
		int leftPadding = getPaddingLeft();
		if (centered) {
			// Half the space left after count separations; e.g. content width 100 and 3 dots at 12
			// give (100 - 36) / 2 = 32.
			centeringOffset = ((getWidth() - leftPadding - getPaddingRight()) - count * circleSeparation) / 2.0f;
		}
		float top = getPaddingTop() + Math.max(radius, activeRadius);
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(leftPadding + radius + i * circleSeparation + centeringOffset, top, radius,
					inactivePaint);
		}
		// The scroll position counts whole screens; it wraps onto the real items.
		float cx = 0;
		if (flowWidth != 0) {
			// One screen of scroll moves the dot one separation; with 3 dots at 12, four screens
			// give 48 % 36 = 12, the second dot, and one screen left gives -12, which becomes 24.
			cx = (currentScroll * circleSeparation / flowWidth) % (count * circleSeparation);
			if (cx < 0) {
				cx += count * circleSeparation;
			}
		}
		canvas.drawCircle(leftPadding + radius + cx + centeringOffset, top, activeRadius, activePaint);
	}

	@Override
	public void onViewPositioned(View view, int position) {
		if (viewFlow != null) {
			flowWidth = viewFlow.getWidth();
			// The offset jumps straight to the position's screen, so the active dot lands on it
			// without scroll events.
			currentScroll = position * flowWidth;
		}
		invalidate();
	}

	@Override
	public void setViewFlow(ViewFlow view) {
		viewFlow = view;
		flowWidth = viewFlow.getWidth();
		invalidate();
	}

	@Override
	public void onScroll(int h, int v, int oldh, int oldv) {
		currentScroll = h;
		flowWidth = viewFlow.getWidth();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
			int count = getCount();
			// Equals padding plus (count - 1) separations plus one diameter plus 1; e.g. 3 dots of
			// radius 4 at 12 need 24 + 8 + 1 = 33 pixels.
			width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * radius
					+ (count - 1) * (circleSeparation - 2 * radius) + 1);
		}
		int height = MeasureSpec.getSize(heightMeasureSpec);
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
			// The larger radius sets the height, so an active dot bigger than the others still
			// fits.
			height = (int) (2 * Math.max(radius, activeRadius) + getPaddingTop() + getPaddingBottom() + 1);
		}
		setMeasuredDimension(width, height);
	}
}
