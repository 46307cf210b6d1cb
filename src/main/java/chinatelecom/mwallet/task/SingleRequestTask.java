/*
 * Runs one request with a single failure class on an executor pool thread and reports it to the
 * attached ResponseListener. An Integer from sendRequestSafe counts as failure. Otherwise, when
 * the reply's result code is one of three listed codes, it calls the executor's initSession,
 * resends the same request once, and then reports the final reply.
 */
package chinatelecom.mwallet.task;

import chinatelecom.mwallet.applet2.AppletDetailRes;
import chinatelecom.mwallet.base.BaseBeanRes;
import chinatelecom.mwallet.http.RequestClient;
import chinatelecom.mwallet.network.RequestTask;

class SingleRequestTask extends RequestTask {

    final RequestExecutorImpl executor;

    private final String serviceName;

    SingleRequestTask(RequestExecutorImpl executor, Object request, Class successClz,
        Class failureClz, String serviceName) {
        super(request, successClz, failureClz);

        this.executor = executor;
        this.serviceName = serviceName;
    }

    @Override
    public void run() {

        RequestClient requestClient = new RequestClient(serviceName);

        Object response =
            requestClient.sendRequestSafe(request, successClass, failClass);

        // Integer replies fail at once, without reading any result code or retrying.
        if (response instanceof Integer) {
            getListener().onFailure(response);
        } else {

            // AppletDetailRes is checked first and gets its own cast; both branches apply the same
            // code test and single retry, and any other reply is cast to BaseBeanRes.
            if (response instanceof AppletDetailRes) {
                AppletDetailRes res = (AppletDetailRes) response;
                response = res;
                String operationResult = res.getOperationResult();
                if (operationResult != null
                    && ("1054014".equals(operationResult)
                        || "1054011".equals(operationResult)
                        || "1054016".equals(operationResult))) {
                    executor.initSession();
                    response =
                        requestClient.sendRequestSafe(request, successClass,
                            failClass);
                }
            } else {

                BaseBeanRes res = (BaseBeanRes) response;
                response = res;
                String operationResult = res.getOperationResult();
                if (operationResult != null
                    && ("1054014".equals(operationResult)
                        || "1054011".equals(operationResult)
                        || "1054016".equals(operationResult))) {
                    executor.initSession();
                    response =
                        requestClient.sendRequestSafe(request, successClass,
                            failClass);
                }
            }

            // The retried reply is checked again for Integer, so a failed resend reaches
            // onFailure, while anything else, including a repeated code, reaches onSuccess.
            if (response instanceof Integer) {
                getListener().onFailure(response);
            } else {
                getListener().onSuccess(response);
            }
        }
    }
}
