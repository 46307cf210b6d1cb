package chinatelecom.mwallet.widget;

import android.view.View;

/**
 * Listener for when a child view is positioned (ie. has been fully scrolled
 * to).
 */
public interface ViewPositionListener {

    /**
     * Child view is positioned.
     *
     * @param position
     *            position of view in adapter
     */
    void onViewPositioned(View view, int position);
}
