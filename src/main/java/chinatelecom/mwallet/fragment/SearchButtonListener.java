/*
 * Swaps the find container over to a new SearchFragment that targets the find fragment, keeps the
 * change on the back stack, and logs a search statistics event.
 */
package chinatelecom.mwallet.fragment;

import android.support.v4.app.FragmentTransaction;
import android.view.View;

import chinatelecom.mwallet.R;

import com.baidu.mobstat.StatService;

class SearchButtonListener implements View.OnClickListener {
    final FindFragment fragment;

    SearchButtonListener(FindFragment findFragment) {
        this.fragment = findFragment;
    }

    @Override
    public void onClick(View view) {
        SearchFragment searchFragment = new SearchFragment();
        // The request code is 0; setting the target lets the search fragment reach back to the
        // find fragment.
        searchFragment.setTargetFragment(this.fragment, 0);
        FragmentTransaction beginTransaction = this.fragment.getFragmentManager().beginTransaction();
        beginTransaction.replace(R.id.find_container, searchFragment);
        // Because the change is on the back stack, pressing Back pops the search and restores the
        // find fragment.
        beginTransaction.addToBackStack(null);
        beginTransaction.commit();
        StatService.onEvent(this.fragment.getActivity(), "find_page_search", "pass", 1);
    }
}
