/*
 * Draws the text justified to the view width by taking over onDraw. It takes line breaks from the
 * view's Layout and draws every line but the last one character at a time, spreading the leftover
 * width evenly between characters. The last line, and any line ending in a newline, is drawn
 * left-aligned. onDraw must set viewWidth and baseline before drawJustifiedLine reads them.
 */
package chinatelecom.mwallet.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * @ClassName: JustifyTextView
 */

public class JustifyTextView extends TextView {

	/**
	 * Measured width, refreshed on each onDraw; justified lines are stretched to fill it.
	 */
	private int viewWidth;
	/**
	 * Y position of the line being drawn; onDraw resets it on each draw and advances it after each
	 * line.
	 */
	private int baseline;

	public JustifyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private void drawJustifiedLine(Canvas canvas, int start, String string,
			float lineWidth) {
		float pos = 0;
		float wordWidth = 0;
		if (hasIndent(start, string)) {
			canvas.drawText("  ", 0, baseline, getPaint());
			pos += StaticLayout.getDesiredWidth("  ", getPaint());
			// remove indent space.
			string = string.substring(2);
		}
		int start2 = 0;
		if (string.length() > 2 && (string.charAt(0) == '　') && (string.charAt(1) == '　')) {
			//绘制首部全角空格缩进
			String dropFirstSpace = string.substring(0, 2);
			wordWidth = StaticLayout.getDesiredWidth(dropFirstSpace, getPaint());
			canvas.drawText(dropFirstSpace, pos, baseline, getPaint());
			pos += wordWidth;
			start2 = 2;
		}
		int numSpaces = string.length() - 1;
		// Slack is split over the gaps between characters: viewWidth 300, lineWidth 270 and 11
		// characters give 30 / 10 = 3 px added after each character.
		float extraSpaceWidth = (viewWidth - lineWidth) / numSpaces;

		for (int i = start2; i < string.length(); i++) {
			String c = String.valueOf(string.charAt(i));
			wordWidth = StaticLayout.getDesiredWidth(c, getPaint());
			canvas.drawText(c, pos, baseline, getPaint());
			pos += wordWidth + extraSpaceWidth;
		}

	}

	private boolean hasIndent(int start, String string) {
		boolean ret = false;
		if ((string.length() > 3) && (string.charAt(0) == ' ') && (string.charAt(1) == ' ')) {
			ret = true;
		}
		return ret;
	}

	private boolean needsJustify(String str) {
		// A line ending in a newline closes a paragraph, so it is drawn as it is rather than
		// stretched.
		return ((str == null) || (str.length() == 0) || (str.charAt(str.length() - 1) == '\n')) ? false
				: true;
	}

	@Override
	protected void onDraw(Canvas canvas) {

		TextPaint textPaint = getPaint();
		textPaint.setColor(getCurrentTextColor());
		textPaint.drawableState = getDrawableState();
		viewWidth = getMeasuredWidth();
		String text = getText().toString();
		baseline = -2;
		// The first baseline sits at text size minus 2 px from the top.
		baseline = (int) (baseline + getTextSize());
		Layout l = getLayout();
		if (l != null) {
			Paint.FontMetrics fm = textPaint.getFontMetrics();
			int lineHeight = (int) Math.ceil(fm.descent - fm.ascent);
			// Applies the layout's spacing multiplier and extra spacing so drawn lines are spaced
			// like the Layout's own lines.
			lineHeight = (int) (lineHeight * l.getSpacingMultiplier() + l
					.getSpacingAdd());
			for (int i = 0; i < l.getLineCount() - 1; i++) {
				int start = l.getLineStart(i);
				int end = l.getLineEnd(i);
				float lineWidth = StaticLayout.getDesiredWidth(text, start,
						end, getPaint());
				String line = text.substring(start, end);
				if (needsJustify(line)) {
					drawJustifiedLine(canvas, start, line, lineWidth);
				} else {
					canvas.drawText(line, 0, baseline, textPaint);
				}
				baseline += lineHeight;
			}
			// The last line never goes through needsJustify and is drawn left-aligned at x = 0.
			canvas.drawText(
					text.substring(l.getLineStart(l.getLineCount() - 1),
							l.getLineEnd(l.getLineCount() - 1)), 0, baseline,
					textPaint);
			canvas.save();
		}

	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {

		super.onLayout(changed, left, top, right, bottom);
	}

}
