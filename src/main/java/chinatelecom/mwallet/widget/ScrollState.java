/*
 * Three scroll states: idle, touch-driven scroll and fling.
 */
package chinatelecom.mwallet.widget;

public enum ScrollState {
	SCROLL_STATE_IDLE, SCROLL_STATE_TOUCH_SCROLL, SCROLL_STATE_FLING;

	private ScrollState() {
	}
}
