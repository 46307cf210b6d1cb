/*
 * Swaps the title's trailing arrow for the up-arrow drawable and opens the type popup anchored on
 * the clicked view. PopupDismissListener restores the down arrow.
 */
package chinatelecom.mwallet.activity;

import android.view.View;

import chinatelecom.mwallet.R;

class ArrowDrawableClickListener
    implements android.view.View.OnClickListener {

    final FindActivity activity;

    ArrowDrawableClickListener(FindActivity findActivity) {
        activity = findActivity;
    }

    @Override
    public void onClick(View view) {
        activity.arrowDrawable = activity.getResources().getDrawable(R.drawable.shangla);
        // Bounds shrink to two thirds of the intrinsic size, with the division done first: a width
        // of 45 becomes 45/3*2 = 30.
        activity.arrowDrawable.setBounds(0, 0, activity.arrowDrawable.getIntrinsicWidth() / 3 * 2, activity.arrowDrawable.getIntrinsicHeight() / 3 * 2);
        activity.titleText.setCompoundDrawables(null, null, activity.arrowDrawable, null);
        activity.showTypePopup(view);
    }
}
