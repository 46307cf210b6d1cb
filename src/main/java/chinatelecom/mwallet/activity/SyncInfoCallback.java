/*
 * NFC-dialog callback for info sync. Continue opens the help screen via
 * SetActivity.openHelpActivity with false, and cancel does nothing, so in neither case does a sync
 * start.
 */
package chinatelecom.mwallet.activity;

class SyncInfoCallback implements NfcCallback {
    final SyncInfoClickListener parent;

    SyncInfoCallback(SyncInfoClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onContinue() {
        parent.activity.openHelpActivity(parent.activity, false);
    }

    @Override
    public void onCancel() {
    }
}
