/*
 * Restores the down-arrow selector on the title when the type popup closes, undoing the up arrow
 * set by the arrow click listeners.
 */
package chinatelecom.mwallet.activity;

import chinatelecom.mwallet.R;

class PopupDismissListener
    implements android.widget.PopupWindow.OnDismissListener {

    final FindActivity activity;

    PopupDismissListener(FindActivity findActivity) {
        activity = findActivity;
    }

    @Override
    public void onDismiss() {
        activity.arrowDrawable = activity.getResources().getDrawable(R.drawable.selector_icon_xiala);
        // The same two-thirds scaling as on open keeps both arrows at one size.
        activity.arrowDrawable.setBounds(0, 0, activity.arrowDrawable.getIntrinsicWidth() / 3 * 2, activity.arrowDrawable.getIntrinsicHeight() / 3 * 2);
        activity.titleText.setCompoundDrawables(null, null, activity.arrowDrawable, null);
    }
}
