/*
 * An Interceptor that blocks proxied statistics calls while the singleton StatisticsApiImpl
 * reports itself disabled; afterCall only logs.
 */
package chinatelecom.mwallet.proxy;

import chinatelecom.mwallet.util.LogUtil;

/**
 * 实现拦截动作
 */
public class StatisticsGuard implements Interceptor {
	private StatisticsApiImpl statistics = StatisticsApiImpl.getInstance();
	String disabledMessage = "没开启统计";


	@Override
	public void beforeCall() {
		LogUtil.logVerbose("拦截---->before");
		// 如果统计没开启，那么不让调用
		if (!statistics.isEnabled()) {
			// ProxyHandler catches this throw and returns null, so the target method is never
			// reached.
			throw new RuntimeException(disabledMessage);
		}
	}

	@Override
	public void afterCall() {
		LogUtil.logVerbose("拦截---->after");
	}

}
