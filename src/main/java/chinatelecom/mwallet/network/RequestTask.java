/*
 * Base for runnable request jobs. It holds the request object and its success class, plus either a
 * single failClass or a failClasses list depending on the constructor, leaving the other null.
 * Subclasses implement run and reach the listener through getListener, which throws when none was
 * set.
 */
package chinatelecom.mwallet.network;

import chinatelecom.mwallet.task.ResponseListener;

import java.util.List;

//构造请求参数
public abstract class RequestTask implements Runnable {

	protected Object request;
	protected Class<?> successClass;
	protected Class<?> failClass;
	protected List<Class<?>> failClasses;
	private ResponseListener listener;

	public RequestTask(Object request, Class<?> successClass, Class<?> failClass) {
		this.request = request;
		this.successClass = successClass;
		this.failClass = failClass;
	}
	public RequestTask(Object request, Class<?> successClass, List<Class<?>> failClasses) {
		this.request = request;
		this.successClass = successClass;
		this.failClasses = failClasses;
	}

	protected ResponseListener getListener() {
		if (listener == null) {
			throw new RuntimeException("listener must be not null");
		}
		return listener;
	}

	public void setListener(ResponseListener listener) {
		this.listener = listener;
	}

}
