package chinatelecom.mwallet.activity;

class MeasureHeightListener
    implements android.view.ViewTreeObserver.OnGlobalLayoutListener {

    final FindActivity activity;

    MeasureHeightListener(FindActivity findActivity) {
        activity = findActivity;
    }

    @Override
    public void onGlobalLayout() {
        activity.measuredHeight = activity.measureView.getHeight();
        // Removed after the first layout so the height is read once; the measuring view is then
        // detached from rootView.
        activity.measureView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        if (activity.measureView != null) {
            activity.rootView.removeView(activity.measureView);
        }
    }
}
