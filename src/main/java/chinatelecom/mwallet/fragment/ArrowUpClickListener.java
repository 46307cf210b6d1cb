/*
 * Shows the type popup anchored to the clicked view after switching the title's trailing icon to
 * the up arrow.
 */
package chinatelecom.mwallet.fragment;

import android.view.View;

import chinatelecom.mwallet.R;

class ArrowUpClickListener implements View.OnClickListener {
    final FindFragment fragment;

    ArrowUpClickListener(FindFragment findFragment) {
        this.fragment = findFragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.arrowDrawable = this.fragment.getResources().getDrawable(R.drawable.shangla);
        // Integer division happens before multiplying, so a 100-pixel width gives 33*2 = 66, not
        // 67; without bounds the compound drawable would not show.
        this.fragment.arrowDrawable.setBounds(0, 0, (this.fragment.arrowDrawable.getIntrinsicWidth() / 3) * 2, (this.fragment.arrowDrawable.getIntrinsicHeight() / 3) * 2);
        this.fragment.titleText.setCompoundDrawables(null, null, this.fragment.arrowDrawable, null);
        this.fragment.showTypePopup(view);
    }
}
