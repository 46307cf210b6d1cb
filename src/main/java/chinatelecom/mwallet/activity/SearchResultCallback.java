/*
 * Bridges the app list request to SearchHandler: a successful AppletSearchRes stores its list in
 * activity.searchResults and posts 65298, and a failure posts its code as the message.
 */
package chinatelecom.mwallet.activity;

import chinatelecom.mwallet.applet2.AppletSearchRes;
import chinatelecom.mwallet.task.ResponseListener;
import chinatelecom.mwallet.util.LogUtil;

class SearchResultCallback implements ResponseListener {
    final SearchActivity activity;

    SearchResultCallback(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object object) {
        // Success objects of any other type are dropped, leaving the previous results in place and
        // sending no message.
        if (object instanceof AppletSearchRes) {
            AppletSearchRes result = (AppletSearchRes) object;
            LogUtil.logVerbose(result.toString());
            activity.searchResults = result.getList();
            if (activity.searchHandler != null) {
                // search results ready
                activity.searchHandler.sendEmptyMessage(65298);
            }
        }
    }

    @Override
    public void onFailure(Object object) {
        if (activity.searchHandler != null) {
            // The failure object is read as an Integer code; for example, 1 opens the
            // msg_error_201 dialog.
            activity.searchHandler.sendEmptyMessage(((Integer) object).intValue());
        }
    }
}
