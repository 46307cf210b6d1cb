/*
 * Measures the title container after a layout pass and stores its height as the popup height, then
 * unregisters itself and removes the title container from the tag container.
 */
package chinatelecom.mwallet.fragment;

import android.view.ViewTreeObserver;

class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final FindFragment fragment;

    LayoutListener(FindFragment findFragment) {
        this.fragment = findFragment;
    }

    @Override
    public void onGlobalLayout() {
        this.fragment.popupHeight = this.fragment.titleContainer.getHeight();
        // Unregistering here makes the measurement run only once.
        this.fragment.titleContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        if (this.fragment.titleContainer != null) {
            this.fragment.tagContainer.removeView(this.fragment.titleContainer);
        }
    }
}
