/*
 * OK-button listener for the search error dialog showing msg_error_201. It dismisses the exact
 * dialog instance passed in, not whichever dialog the activity currently holds.
 */
package chinatelecom.mwallet.activity;

import android.view.View;

import chinatelecom.mwallet.dialog.OneButtonDialog;

class SearchDismissError201Listener implements View.OnClickListener {
    final SearchHandler handler;
    private final OneButtonDialog dialog;

    SearchDismissError201Listener(SearchHandler handler, OneButtonDialog dialog) {
        this.handler = handler;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
