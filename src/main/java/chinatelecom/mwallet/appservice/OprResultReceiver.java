/*
 * ResultReceiver that forwards each result to an OprCallback on the Handler given at construction.
 */
package chinatelecom.mwallet.appservice;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

public class OprResultReceiver extends ResultReceiver {

    private OprCallback listener;

    public OprResultReceiver(Handler handler, OprCallback lisrner) {
        super(handler);
        this.listener = lisrner;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        // A null listener is allowed; the result is then dropped.
        if (listener != null) {
            listener.onResult(resultCode, resultData);
        }
    }

}
