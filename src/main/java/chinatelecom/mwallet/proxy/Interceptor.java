/*
 * Hooks that a proxy runs around each delegated call; a throw from beforeCall stops the call.
 */
package chinatelecom.mwallet.proxy;

/**
 * 拦截器接口
 */
public interface Interceptor {
	void beforeCall();

	void afterCall();
}
