/*
 * A singleton that forwards each StatisticsApi call to the matching static StatsAgent method and
 * hands out proxied views of itself. Every call made through such a proxy first passes
 * StatisticsGuard. The guard reads isEnabled on this same instance, so the enabled flag decides,
 * for every proxy, whether any forwarding happens.
 */
package chinatelecom.mwallet.proxy;

import android.content.Context;

import chinatelecom.mwallet.util.LogUtil;

public class StatisticsApiImpl implements StatisticsApi {
	/**
	 * Created eagerly when the class loads. createProxy, getInstance and the guard all use this
	 * one object.
	 */
	private static StatisticsApiImpl instance = new StatisticsApiImpl();
	/**
	 * Starts true and nothing in this class changes it, so the guard lets every call through.
	 */
	private boolean enabled = true;

	private StatisticsApiImpl() {

	}

	/**
	 * Each call builds a new handler and proxy, and all of them share the singleton as their
	 * target.
	 */
	public static StatisticsApi createProxy() {
		ProxyHandler pHandler = new ProxyHandler();
		pHandler.setInterceptor(new StatisticsGuard());
		StatisticsApi object = (StatisticsApi) pHandler.createProxy(instance);
		LogUtil.logVerbose("代理对象为-->" + StatisticsApi.class.toString());
		return object;
	}

	/**
	 * 获得单例的类，禁止new
	 * 
	 * @return
	 */
	public static StatisticsApiImpl getInstance() {
		return instance;
	}

	/**
	 * 实现对应的接口方法
	 */
	@Override
	public void startSession() {

		com.analytics.agent.core.StatsAgent.startSession();

	}

	@Override
	public void prepare2(Context con) {
		LogUtil.logVerbose("实际对象方法--->prepare()");
		com.analytics.agent.core.StatsAgent.prepare(con);
	}

	@Override
	public void recordEvent(Context con, short eventId, int record) {

		com.analytics.agent.core.StatsAgent.recordEvent(con, eventId, record);

	}

	@Override
	public void recordTiming(Context con, short eventId, int record, int result) {
		// A null Context is only printed to standard output and is not rejected, so the agent is
		// still called. Unlike the other forwarding methods, any exception the agent throws here
		// is swallowed.
		if (con == null) {
			System.out.println(eventId + "---" + record + "---" + result);
		}
		try {
			com.analytics.agent.core.StatsAgent.recordTiming(con, eventId, record, result);
		} catch (Exception e) {
		}
	}

	@Override
	public void recordValues(Context con, short eventId, int record, int result,
			int timeEscape) {

		com.analytics.agent.core.StatsAgent.recordValues(con, eventId, record, result, timeEscape);

	}

	@Override
	public void setAppKey(String key) {

		com.analytics.agent.core.StatsAgent.setAppKey(key);

	}

	@Override
	public void onEvent2(String name, String attr, String value) {
		LogUtil.logVerbose("实际对象方法--->onEvent()");
		com.analytics.agent.core.StatsAgent.onEvent(name, attr, value);
	}

	@Override
	public void endSession() {

		com.analytics.agent.core.StatsAgent.endSession();

	}

	@Override
	public void flush(Context con) {

		com.analytics.agent.core.StatsAgent.flush(con);

	}

	public boolean isEnabled() {
		return enabled;
	}

}
