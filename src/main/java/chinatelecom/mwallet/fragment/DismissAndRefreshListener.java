/*
 * Closes the list fragment's progress popup, then broadcasts an applet-store refresh request with
 * ikey 1.
 */
package chinatelecom.mwallet.fragment;

import android.content.Intent;
import android.view.View;

import chinatelecom.mwallet.CTWalletApplication;

class DismissAndRefreshListener implements View.OnClickListener {
    final ShopMessageHandler messageHandler;

    DismissAndRefreshListener(ShopMessageHandler shopMessageHandler) {
        this.messageHandler = shopMessageHandler;
    }

    @Override
    public void onClick(View view) {
        this.messageHandler.listFragment.progressHelper.dismiss();
        // Nulling the field marks that no popup is showing, and progressHelper must be non-null
        // when this click runs.
        this.messageHandler.listFragment.progressHelper = null;
        Intent intent = new Intent("chinatelecom.mwallet.toRefreshAppletStore");
        intent.putExtra("ikey", 1);
        // getActivity() must be non-null here, so the click has to arrive while the fragment is
        // attached.
        this.messageHandler.listFragment.getActivity().sendBroadcast(intent);
        // The download is over: the switch is cleared after the broadcast is sent.
        CTWalletApplication.isAppletDownloading = false;
    }
}
