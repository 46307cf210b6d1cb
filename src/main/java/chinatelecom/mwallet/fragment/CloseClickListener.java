/*
 * Closes the activity hosting the find fragment when the attached view is clicked.
 */
package chinatelecom.mwallet.fragment;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final FindFragment fragment;

    CloseClickListener(FindFragment findFragment) {
        this.fragment = findFragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.getActivity().finish();
    }
}
