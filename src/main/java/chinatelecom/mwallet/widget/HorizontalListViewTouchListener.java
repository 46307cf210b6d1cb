/*
 * Touch listener that passes every event on the attached view to the list's gestureDetector and
 * returns whether the detector consumed it.
 */
package chinatelecom.mwallet.widget;

import android.view.MotionEvent;
import android.view.View;

class HorizontalListViewTouchListener implements View.OnTouchListener {
	final HorizontalListView listView;

	HorizontalListViewTouchListener(HorizontalListView listView) {
		this.listView = listView;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return this.listView.gestureDetector.onTouchEvent(event);
	}
}
