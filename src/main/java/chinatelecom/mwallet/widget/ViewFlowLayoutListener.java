/*
 * One-shot layout listener: on the first global layout it unregisters itself and selects
 * currentAdapterIndex.
 */
package chinatelecom.mwallet.widget;

import android.view.ViewTreeObserver;

class ViewFlowLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final ViewFlow viewFlow;

	ViewFlowLayoutListener(ViewFlow viewFlow) {
		this.viewFlow = viewFlow;
	}

	@Override
	public void onGlobalLayout() {
		// Removing the listener first keeps later layout passes from selecting again.
		this.viewFlow.getViewTreeObserver().removeGlobalOnLayoutListener(
				this.viewFlow.layoutListener);
		this.viewFlow.setSelection(this.viewFlow.currentAdapterIndex);
	}
}
