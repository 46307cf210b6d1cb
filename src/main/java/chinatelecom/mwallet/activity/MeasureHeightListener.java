/*
 * Measures the title container once after layout and stores its height as popupHeight. It then
 * unhooks itself and removes the container from the tag container.
 */
package chinatelecom.mwallet.activity;

class MeasureHeightListener
    implements android.view.ViewTreeObserver.OnGlobalLayoutListener {

    final FindActivity activity;

    MeasureHeightListener(FindActivity findActivity) {
        activity = findActivity;
    }

    @Override
    public void onGlobalLayout() {
        activity.popupHeight = activity.titleContainer.getHeight();
        // Removing the listener first keeps the measurement and removal from repeating on later
        // layout passes.
        activity.titleContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        if (activity.titleContainer != null) {
            activity.tagContainer.removeView(activity.titleContainer);
        }
    }
}
