/*
 * Delivers search responses to SearchFragment: an AppletSearchRes success stores its list in
 * searchResults and posts 65298 to the owner's handler, while other success objects are ignored.
 */
package chinatelecom.mwallet.fragment;

import chinatelecom.mwallet.applet2.AppletSearchRes;
import chinatelecom.mwallet.task.ResponseListener;
import chinatelecom.mwallet.util.LogUtil;

/**
 * 搜索结果回调
 */
class SearchCallback implements ResponseListener {
    final SearchFragment owner;

    SearchCallback(SearchFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(Object successObj) {
        if (successObj instanceof AppletSearchRes) {
            AppletSearchRes result = (AppletSearchRes) successObj;
            LogUtil.logVerbose(result.toString());
            owner.searchResults = result.getList();
            if (owner.handler != null) {
                owner.handler.sendEmptyMessage(65298);
            }
        }

    }

    @Override
    public void onFailure(Object request) {
        if (owner.handler != null) {
            // The request object must be an Integer message code; anything else throws
            // ClassCastException, and null throws on unboxing.
            owner.handler.sendEmptyMessage((Integer) request);
        }
    }
}
