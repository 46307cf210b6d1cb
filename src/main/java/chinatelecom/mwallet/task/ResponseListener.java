/*
 * Callbacks that request tasks use to report a response or a failure.
 */
package chinatelecom.mwallet.task;

public interface ResponseListener {

    void onSuccess(Object obj);

    void onFailure(Object obj);
}
