package chinatelecom.mwallet.fragment;

import android.content.Intent;

import chinatelecom.mwallet.CTWalletApplication;
import chinatelecom.mwallet.WalletTestBase;
import chinatelecom.mwallet.activity.ChooseActivity;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The server stand-in with a store catalogue of its own: types 0 (all), 1, 2 and 6 (plug-in zone);
 * two type-1 applets, one type-6 applet, then twelve type-2 applets (more than one page of 10), the
 * first with a notice before its download; two notices. ChooseActivity opens on it.
 */
abstract class StoreTestBase extends WalletTestBase {

	static final int TYPE1 = 2, TYPE6 = 1, TYPE2 = 12;
	static final String NOTICE = "Bring your student card";

	@Before
	public void startStore() throws Exception {
		StringBuilder applets = new StringBuilder();
		for (int i = 0; i < TYPE1; i++) {
			applets.append(applet("A0000003330101010" + i, "Bank Card " + i, "1", "1", ""));
		}
		applets.append(applet("A0000003330101010103050000010000", "Union Card", "6", "6", ""));
		for (int i = 0; i < TYPE2; i++) {
			applets.append(applet("D1560001010000" + (10 + i), "Transit Card " + i, "2", "2", "")
					.replace("/>", i == 0 ? " msgStatus=\"1\" msgContent=\"" + NOTICE + "\"/>" : "/>"));
		}
		serve(data(null, applets.toString(), "<types><type id=\"0\" name=\"All\"/><type id=\"1\" name=\"Bank\"/>"
				+ "<type id=\"2\" name=\"Transit\"/><type id=\"6\" name=\"\u94f6\u8054\u4e13\u533a\"/></types>"
				+ "<channels><channel type=\"1\" name=\"Bank\" icon=\"\"/><channel type=\"2\" name=\"Transit\" icon=\"\"/></channels>"
				+ "<notices><notice title=\"N1\" desc=\"d1\" image=\"\" applet=\"D156000101000010\"/>"
				+ "<notice title=\"N2\" desc=\"d2\" image=\"\" applet=\"D156000101000011\"/></notices>"));
		CTWalletApplication.needRefresh = false;
		CTWalletApplication.appInfos = null;
	}

	static ChooseActivity open(String code, String channelType) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChooseActivity.class);
		intent.putExtra("activitycode", code);
		if (channelType != null) {
			intent.putExtra("channelType", channelType);
		}
		return Robolectric.buildActivity(ChooseActivity.class, intent).setup().get();
	}
}
