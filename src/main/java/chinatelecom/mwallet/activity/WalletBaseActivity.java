package chinatelecom.mwallet.activity;

import android.content.Context;

/**
 * Base of the wallet's own screens: the NFC help and login prompts of NfcHelpFragment under the
 * names its subclasses call.
 */
public class WalletBaseActivity extends NfcHelpFragment {

    public void showNfcHelp(NfcCallback callback) {
        showNfcDialog(callback);
    }

    public void showNfcHelpDialog(NfcCallback callback) {
        showNfcDialog(callback);
    }

    public void showLoginDialog(NfcCallback callback) {
        showNfcDialog(callback);
    }

    public void goLogin(Context context, boolean nfcHelp) {
        openHelpActivity(context, nfcHelp);
    }
}
