/*
 * Drives a frame-by-frame scroll for a DragSortListView. start records the uptime and posts this
 * runnable to the list. Each run turns the elapsed time into linear progress over duration and
 * passes it, with an eased value, to onStep. It then posts itself again until progress reaches 1
 * or stop is called. The onStart, onStep and onEnd hooks are empty here and can be overridden.
 */
package chinatelecom.mwallet.widget;

import android.os.SystemClock;

class DragScroller implements Runnable {
	protected long startTime;
	private boolean stopped;
	final DragSortListView listView;
	private float ratio;
	private float duration;
	private float decelCoeff;
	private float accelCoeff;
	private float offsetCoeff;
	private float linearCoeff;

	public DragScroller(DragSortListView listView, float ratio, int duration) {
		this.listView = listView;
		this.ratio = ratio;
		this.duration = duration;
		// ratio must lie strictly between 0 and 1; at 0 or 1 these divisions give infinite
		// coefficients.
		this.decelCoeff = (1.0F / (2.0F * ratio * (1.0F - ratio)));
		this.accelCoeff = this.decelCoeff;
		this.offsetCoeff = (ratio / (2.0F * (ratio - 1.0F)));
		this.linearCoeff = (1.0F / (1.0F - ratio));
	}

	public float interpolate(float input) {
		// The curve is quadratic below ratio, a straight line in the middle and quadratic again
		// above 1 - ratio. With ratio 0.25, accelCoeff is 8/3, offsetCoeff is -1/6 and linearCoeff
		// is 4/3. The curve and the line both give 1/6 at 0.25, and the line gives 0.5 at 0.5.
		if (input < this.ratio) {
			return this.accelCoeff * input * input;
		}
		if (input < 1.0F - this.ratio) {
			return this.offsetCoeff + this.linearCoeff * input;
		}
		input -= 1.0F;
		return 1.0F - this.decelCoeff * input * input;
	}

	public void onStart() {
	}

	public void onStep(float totalProgress, float elapsedTimeRatio) {
	}

	public void onEnd() {
	}

	public void start() {
		this.startTime = SystemClock.uptimeMillis();
		this.stopped = false;
		onStart();
		this.listView.post(this);
	}

	public void stop() {
		this.stopped = true;
	}

	@Override
	public void run() {
		if (this.stopped)
			return;
		// Uptime is not affected by changes to the wall clock.
		float totalProgress = (float) (SystemClock.uptimeMillis() - this.startTime)
				/ this.duration;
		// The final step reports exactly 1 for both values even when the frame lands past
		// duration, and it does not post again.
		if (totalProgress >= 1.0F) {
			onStep(1.0F, 1.0F);
			onEnd();
			return;
		}
		float elapsedTimeRatio = interpolate(totalProgress);
		onStep(totalProgress, elapsedTimeRatio);
		this.listView.post(this);
	}
}
