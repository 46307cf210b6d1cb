/*
 * Declares what a request executor offers: send with one failure class or sendWithFailures with a
 * list, setListener for results, execute for a Runnable task, and isAvailable.
 */
package chinatelecom.mwallet.network;

import chinatelecom.mwallet.task.ResponseListener;

import java.util.List;

/**
 * 模块请求接口
 * 
 */
public interface RequestExecutor {
	public void send(String url, Object object, Class<?> successClass,
			Class<?> failClass);
	public void sendWithFailures(String url, Object object, Class<?> successClass,
			List<Class<?>> failClasses);
	public void setListener(ResponseListener listener);

	/**
	 * 执行任务
	 * 
	 * @param task
	 */
	public void execute(Runnable task);

	public boolean isAvailable();
}
