/*
 * Runnable that only requests a new layout of its HorizontalListView, so a layout pass can be
 * scheduled by posting it.
 */
package chinatelecom.mwallet.widget;

class HorizontalListViewLayoutRunnable implements Runnable {
	final HorizontalListView listView;

	HorizontalListViewLayoutRunnable(HorizontalListView listView) {
		this.listView = listView;
	}

	@Override
	public void run() {
		this.listView.requestLayout();
	}
}
