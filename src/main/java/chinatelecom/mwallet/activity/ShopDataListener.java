/*
 * Response listener for the shop's network requests that stores parsed results on ShopActivity and
 * notifies its handler with a message code. An applet search result fills appletList, a type-list
 * result fills typeList, and results of any other type are ignored.
 */
package chinatelecom.mwallet.activity;

import chinatelecom.mwallet.applet2.AppletSearchRes;
import chinatelecom.mwallet.applet2.AppletTypeListRes;
import chinatelecom.mwallet.task.ResponseListener;
import chinatelecom.mwallet.util.LogUtil;

class ShopDataListener implements ResponseListener {
    final ShopActivity activity;

    ShopDataListener(ShopActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        if (result instanceof AppletSearchRes) { 			// 获取应用列表成功
            final AppletSearchRes searchRes = (AppletSearchRes) result;
            activity.appletList = searchRes.getList();
            // The null check means a result that arrives while no handler is set still updates the
            // list but posts nothing.
            if (activity.handler != null) {
                activity.handler.sendEmptyMessage(65522);
            }
        } else if (result instanceof AppletTypeListRes) {
            AppletTypeListRes typeRes = (AppletTypeListRes) result;
            activity.typeList = typeRes.getList();
            System.out.println(activity.typeList);
            if (activity.handler != null) {
                LogUtil.logInfo("ShopFragment--result instanceof AppletTypeListRes");
                activity.handler.sendEmptyMessage(65521);
            }
        }
    }

    @Override
    public void onFailure(Object result) {
        // 获取应用列表失败
        LogUtil.logVerbose("-----onParserError------");
        if (activity.handler != null) {
            // The failure result is cast to Integer and used as the message code, so every caller
            // of onFailure must pass an Integer.
            activity.handler.sendEmptyMessage((Integer) result);
        }
    }
}
