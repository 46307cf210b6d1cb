/*
 * Declares one no-argument, no-result onFrame method for implementers to supply.
 */
package chinatelecom.mwallet.widget;

public abstract interface AnimationCallback {
	public abstract void onFrame();
}
