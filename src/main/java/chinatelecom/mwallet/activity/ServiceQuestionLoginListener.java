/*
 * Dismiss callback that calls isAvailable() on the shared CTWalletQueryManager's executor once the
 * dialog closes; the returned value is not used, so only the call's own effects matter.
 */
package chinatelecom.mwallet.activity;

import chinatelecom.mwallet.dialog.DismissCallback;
import chinatelecom.mwallet.network.CTWalletQueryManager;

class ServiceQuestionLoginListener implements DismissCallback {
    final ServiceQuestionActivity activity;

    ServiceQuestionLoginListener(ServiceQuestionActivity serviceQuestionActivity) {
        this.activity = serviceQuestionActivity;
    }

    @Override
    public void onDismissed() {
        CTWalletQueryManager.getInstance(this.activity).getExecutor().isAvailable();
    }
}
