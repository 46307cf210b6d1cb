/*
 * Animates a SwitchButton's thumb toward its checked or unchecked position with a Scroller. It
 * posts itself to the button each frame to apply the current x and redraw.
 */
package chinatelecom.mwallet.widget;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

class SwitchScroller implements Runnable {
	final SwitchButton switchButton;
	private Scroller scroller;

	public SwitchScroller(SwitchButton switchButton, Context context,
			Interpolator interpolator) {
		this.switchButton = switchButton;
		this.scroller = new Scroller(context, interpolator);
	}

	public void animateCheck(boolean checked) {
		// The distance is relative to where the thumb is now: thumb at 10 with checkedPosition 50
		// scrolls 40, and y stays 0.
		this.scroller.startScroll(this.switchButton.thumbPosition, 0,
				checked ? this.switchButton.checkedPosition - this.switchButton.thumbPosition
						: this.switchButton.uncheckedPosition - this.switchButton.thumbPosition, 0,
				this.switchButton.animationDuration);
		this.switchButton.post(this);
	}

	@Override
	public void run() {
		// computeScrollOffset returns false once the scroll has finished, which ends the
		// re-posting.
		if (this.scroller.computeScrollOffset()) {
			this.switchButton.setThumbPosition(this.scroller.getCurrX());
			this.switchButton.invalidate();
			this.switchButton.post(this);
		}
	}
}
