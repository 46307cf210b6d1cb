package chinatelecom.mwallet.util;

/**
 * UP-TSM执行返回结果
 */
public interface AppletListener {

	/**
	 * Applet操作返回结果
	 */
	void onAppletResult(String aid, String version, String result);

	/**
	 * Applet操作执行成功
	 */
	void onAppletSuccess(String aid, String version, String result);

	/**
	 * Applet操作执行失败
	 */
	void onAppletError(String aid, String version, String result);

	/**
	 * Applet状态查询返回状态码
	 */
	void onAppletStatus(String aid, String version, int resultCode);

}
