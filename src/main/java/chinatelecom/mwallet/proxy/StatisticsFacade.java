package chinatelecom.mwallet.proxy;

import android.content.Context;

/**
 * 统计对外接口,经代理调用统计实现
 */
public class StatisticsFacade {
	/**
	 * The proxy is built at class load, so every call passes through StatisticsGuard.
	 */
	static StatisticsApi api = StatisticsApiImpl.createProxy();
	static StatisticsCache cache = StatisticsCache.getInstance();

	/**
	 * 开启统计
	 */
	public static void start() {
		api.startSession();
	}

	/**
	 * 
	 * 将id交给统计接口的setAppKey
	 * 
	 * @param id
	 */
	public static void recordPage(String id) {

		api.setAppKey(id);

	}

	/**
	 * 统计事件
	 * 
	 * @param key
	 *            统计的对象,按其类名的哈希值记录
	 * @param attr
	 *            某个事件中的属性
	 * @param value
	 *            属性的值
	 */
	public static void recordEvent(Object key, String attr, String value) {
		// key is reduced to its class-name hash by keyOf.
		api.onEvent2(cache.keyOf(key), attr, value);
	}

	/**
	 * 记录统计数据，result和timeEscape为STATUS_INVALID时选用较少参数的记录方法
	 * 
	 * @param con
	 * @param eventId
	 * @param record
	 * @param result
	 * @param timeEscape
	 */
	public static void recordWithResult(Context con, short eventId,
			int record, int result, int timeEscape) {
		// prepare runs before each record and flush after it.
		api.prepare2(con);
		// This is an extra call, not an alternative. With result -1 and timeEscape -1, both
		// recordEvent and recordTiming run.
		if (result == StatusCodes.STATUS_INVALID) {
			api.recordEvent(con, eventId, record);
		}
		if (timeEscape == StatusCodes.STATUS_INVALID) {
			api
					.recordTiming(con, eventId, record, result);
		} else {
			api.recordValues(con, eventId, record, result,
					timeEscape);
		}
		api.flush(con);
	}

	/**
	 * 停止统计
	 */
	public static void stop() {
		api.endSession();
	}

}
