/*
 * Dismiss callback for the About screen that calls isAvailable() on the shared query manager's
 * executor, leaving the result unused as ServiceQuestionLoginListener does.
 */
package chinatelecom.mwallet.activity;

import chinatelecom.mwallet.dialog.DismissCallback;
import chinatelecom.mwallet.network.CTWalletQueryManager;

class SetAboutLoginListener implements DismissCallback {
    final SetAboutActivity activity;

    SetAboutLoginListener(SetAboutActivity setAboutActivity) {
        this.activity = setAboutActivity;
    }

    @Override
    public void onDismissed() {
        CTWalletQueryManager.getInstance(this.activity).getExecutor().isAvailable();
    }
}
