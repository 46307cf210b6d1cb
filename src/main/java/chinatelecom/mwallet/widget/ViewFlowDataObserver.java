/*
 * When the adapter changes, looks for the currently shown child among the adapter's items to keep
 * currentAdapterIndex, then rebuilds the flow's views; invalidation does nothing.
 */
package chinatelecom.mwallet.widget;

import android.database.DataSetObserver;
import android.view.View;

class ViewFlowDataObserver extends DataSetObserver {

	final ViewFlow viewFlow;

	ViewFlowDataObserver(ViewFlow viewFlow) {
		this.viewFlow = viewFlow;
	}

	@Override
	public void onChanged() {
		View currentlySelected = this.viewFlow
				.getChildAt(this.viewFlow.currentBufferIndex);

		if (currentlySelected != null) {
			for (int i = 0; i < this.viewFlow.adapter.getCount(); i++) {
				// Compares the child View with each getItem result, so the index changes only if
				// the adapter returns views as items.
				if (currentlySelected
						.equals(this.viewFlow.adapter.getItem(i))) {
					this.viewFlow.currentAdapterIndex =i;
					break;
				}
			}
		}

		this.viewFlow.resetViews();
	}

	@Override
	public void onInvalidated() {
	}
}
