/*
 * Wraps a target in a JDK dynamic proxy over the interfaces its class implements and sends every
 * call through an Interceptor. createProxy must run before the proxy is used, because it stores
 * the target that invoke delegates to.
 */
package chinatelecom.mwallet.proxy;

import chinatelecom.mwallet.util.LogUtil;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class ProxyHandler implements InvocationHandler {
	private Object target;
	private Interceptor interceptor;

	String emptyInterceptorMessage = "拦截器为空";

	/**
	 * 创建代理对象
	 * 
	 * @param object
	 * @return
	 */
	public Object createProxy(Object object) {
		target = object;
		Class<?> cls = object.getClass();
		// getInterfaces lists only the interfaces the concrete class declares itself, not those of
		// its superclasses.
		return Proxy.newProxyInstance(cls.getClassLoader(), cls
				.getInterfaces(), this);
	}

	public void setInterceptor(Interceptor interceptor) {
		this.interceptor = interceptor;
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args)
			throws IllegalAccessException, InvocationTargetException {

		if (interceptor != null) {
			try {
				interceptor.beforeCall();
			} catch (Exception e) {
				LogUtil.logVerbose(e.getMessage());
				// A throw from beforeCall, such as the disabled-statistics guard, skips the target
				// call.
				return null;
			}
			method.invoke(target, args);
			try {
				interceptor.afterCall();
			} catch (Exception e) {
				return null;
			}
		}

		// The proxy returns null for every call, which fits interfaces whose methods are all void.
		return null;
	}

}
