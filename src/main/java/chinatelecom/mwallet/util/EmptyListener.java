/*
 * Implements every AppletListener callback as a no-op, for callers that must pass a listener but
 * want no results.
 */
package chinatelecom.mwallet.util;

public class EmptyListener implements AppletListener {

	@Override
	public void onAppletResult(String aid, String version, String result) {

	}

	@Override
	public void onAppletSuccess(String aid, String version, String result) {

	}

	@Override
	public void onAppletError(String aid, String version, String result) {

	}

	@Override
	public void onAppletStatus(String aid, String version, int status) {

	}
}
