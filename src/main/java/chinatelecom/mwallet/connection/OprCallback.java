/*
 * Outcome callback that SeOprReceiver's dialog listeners call with onSuccess or onFailure once the
 * user closes the result dialog.
 */
package chinatelecom.mwallet.connection;

public interface OprCallback {
    public void onSuccess();
    public void onFailure();
}
