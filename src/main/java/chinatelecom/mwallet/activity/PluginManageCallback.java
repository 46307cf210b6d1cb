/*
 * NFC-dialog callback for plugin management. Continue opens the help screen through
 * SetActivity.openHelpActivity with false, and cancel does nothing.
 */
package chinatelecom.mwallet.activity;

class PluginManageCallback implements NfcCallback {
    final PluginManageClickListener parent;

    PluginManageCallback(PluginManageClickListener parent) {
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
