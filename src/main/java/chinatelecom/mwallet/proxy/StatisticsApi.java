/*
 * Statistics operations that the app reaches through a dynamic proxy. All methods are void, and
 * StatisticsApiImpl forwards each one to StatsAgent.
 */
package chinatelecom.mwallet.proxy;

import android.content.Context;

/**
 * 
 * 统计动态代理接口
 * 
 */
public interface StatisticsApi {

	void startSession();

	void prepare2(Context con);

	void recordEvent(Context con, short eventId, int record);

	void recordTiming(Context con, short eventId, int record, int result);

	void recordValues(Context con, short eventId, int record, int result,
			int timeEscape);

	void setAppKey(String key);

	void onEvent2(String name, String attr, String value);

	void endSession();

	void flush(Context con);

}
