/*
 * Receives an operation result code together with its Bundle data.
 */
package chinatelecom.mwallet.appservice;

import android.os.Bundle;

public interface OprCallback {
    void onResult(int resultCode, Bundle resultData);
}
