/*
 * Finishes the hosting activity on click; getActivity() must be non-null, so the fragment has to
 * be attached.
 */
package chinatelecom.mwallet.fragment;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final FindFragment fragment;

    FinishClickListener(FindFragment findFragment) {
        this.fragment = findFragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.getActivity().finish();
    }
}
