/*
 * Callback contract that receives a ScrollState value: idle, touch scroll or fling.
 */
package chinatelecom.mwallet.widget;

public abstract interface OnScrollStateChangedListener {
	public abstract void onScrollStateChanged(ScrollState paramScrollState);
}
