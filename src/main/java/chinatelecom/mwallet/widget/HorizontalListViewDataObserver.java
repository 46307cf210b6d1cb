/*
 * Reacts to adapter notifications for a HorizontalListView: a change marks the data dirty, and an
 * invalidation calls reset. Both paths clear lowDataNotified and the pressed state, then redraw
 * and request a layout.
 */
package chinatelecom.mwallet.widget;

import android.database.DataSetObserver;

class HorizontalListViewDataObserver extends DataSetObserver {
	final HorizontalListView listView;

	HorizontalListViewDataObserver(HorizontalListView listView) {
		this.listView = listView;
	}

	@Override
	public void onChanged() {
		this.listView.dataChanged = true;
		this.listView.lowDataNotified = false;
		this.listView.clearPressedState();
		this.listView.invalidate();
		this.listView.requestLayout();
	}

	@Override
	public void onInvalidated() {
		this.listView.lowDataNotified = false;
		this.listView.clearPressedState();
		this.listView.reset();
		this.listView.invalidate();
		this.listView.requestLayout();
	}
}
