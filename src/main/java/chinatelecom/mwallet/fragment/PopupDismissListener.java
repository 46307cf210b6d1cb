/*
 * Restores the title's down-arrow indicator when the type popup closes, undoing the up arrow the
 * click listeners set before showing it.
 */
package chinatelecom.mwallet.fragment;

import android.widget.PopupWindow;

import chinatelecom.mwallet.R;

class PopupDismissListener implements PopupWindow.OnDismissListener {
    final FindFragment fragment;

    PopupDismissListener(FindFragment findFragment) {
        this.fragment = findFragment;
    }

    @Override
    public void onDismiss() {
        this.fragment.arrowDrawable = this.fragment.getResources().getDrawable(R.drawable.selector_icon_xiala);
        // Uses the same two-thirds sizing as the open path, so the icon keeps its size between the
        // two states.
        this.fragment.arrowDrawable.setBounds(0, 0, (this.fragment.arrowDrawable.getIntrinsicWidth() / 3) * 2, (this.fragment.arrowDrawable.getIntrinsicHeight() / 3) * 2);
        this.fragment.titleText.setCompoundDrawables(null, null, this.fragment.arrowDrawable, null);
    }
}
