/*
 * Passes each click, with its view, on to the find fragment's selectTab.
 */
package chinatelecom.mwallet.fragment;

import android.view.View;

class ClickDelegateListener implements View.OnClickListener {
    final FindFragment fragment;

    ClickDelegateListener(FindFragment findFragment) {
        this.fragment = findFragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.selectTab(view);
    }
}
