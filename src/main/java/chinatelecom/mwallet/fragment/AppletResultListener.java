/*
 * Routes card shop responses into the fragment's fields and handler. A search result replaces
 * applets and posts 65522, a type list replaces typeInfos and posts 65521, and a failure posts the
 * error object itself as the message code.
 */
package chinatelecom.mwallet.fragment;

import chinatelecom.mwallet.applet2.AppletSearchRes;
import chinatelecom.mwallet.applet2.AppletTypeListRes;
import chinatelecom.mwallet.task.ResponseListener;
import chinatelecom.mwallet.util.LogUtil;

class AppletResultListener implements ResponseListener {
	final CardShopFragment shopFragment;
	
	AppletResultListener(CardShopFragment shopFragment){
		this.shopFragment = shopFragment;
	}
	@Override
	public void onSuccess(Object result) {
		// Results of any other type are ignored; the fields are assigned even when the handler is
		// null.
		if (result instanceof AppletSearchRes) {
			AppletSearchRes resultInfo = (AppletSearchRes) result;
			shopFragment.applets = resultInfo.getList();
			if (null != shopFragment.handler) {
				shopFragment.handler.sendEmptyMessage(65522);
			}
		} else if (result instanceof AppletTypeListRes) {
			AppletTypeListRes resultInfo = (AppletTypeListRes) result;
			shopFragment.typeInfos = resultInfo.getList();
			System.out.println(shopFragment.typeInfos);
			if (null != shopFragment.handler) {
				LogUtil
						.logInfo("ShopFragment--result instanceof AppletTypeListRes");
				shopFragment.handler.sendEmptyMessage(65521);
			}
		}
	}

	@Override
	public void onFailure(Object errorObj) {
		LogUtil.logVerbose("-----onParserError------");
		if (null != shopFragment.handler) {
			// errorObj must be an Integer: any other type throws ClassCastException, and null
			// throws NullPointerException on unboxing.
			shopFragment.handler.sendEmptyMessage(((Integer)errorObj).intValue());
		}
	}
}
