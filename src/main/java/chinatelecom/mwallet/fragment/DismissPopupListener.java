/*
 * Closes the list fragment's progress popup and drops its reference, without any refresh
 * broadcast.
 */
package chinatelecom.mwallet.fragment;

import android.view.View;

class DismissPopupListener implements View.OnClickListener {
    final ShopMessageHandler messageHandler;

    DismissPopupListener(ShopMessageHandler shopMessageHandler) {
        this.messageHandler = shopMessageHandler;
    }

    @Override
    public void onClick(View view) {
        this.messageHandler.listFragment.progressHelper.dismiss();
        // progressHelper must be set when the click arrives, and afterwards it is null.
        this.messageHandler.listFragment.progressHelper = null;
    }
}
