/*
 * Runs one list-typed request on an executor pool thread and reports it to the attached
 * ResponseListener. It sends through a RequestClient for the service name. When a BaseBeanRes
 * reply carries one of three listed result codes, it calls the owning executor's initSession and
 * resends the same request once before reporting.
 */
package chinatelecom.mwallet.task;

import chinatelecom.mwallet.base.BaseBeanRes;
import chinatelecom.mwallet.http.RequestClient;
import chinatelecom.mwallet.network.RequestTask;

import java.util.List;

class ListRequestTask extends RequestTask {

    final RequestExecutorImpl executor;

    private final String serviceName;

    ListRequestTask(RequestExecutorImpl executor, Object request, Class successClz,
        List failureClzs, String serviceName) {
        super(request, successClz, failureClzs);

        this.executor = executor;
        this.serviceName = serviceName;
    }

    @Override
    public void run() {

        RequestClient requestClient = new RequestClient(serviceName);

        Object response =
            requestClient.sendRequestForList(request, successClass, failClasses);

        // Any reply that is not a BaseBeanRes goes straight to onFailure; a second reply with the
        // same codes is still reported as success, since only one retry is made.
        if (response instanceof BaseBeanRes) {
            BaseBeanRes res = (BaseBeanRes) response;
            response = res;
            String operationResult = res.getOperationResult();
            if (operationResult != null
                && ("1054014".equals(operationResult)
                    || "1054011".equals(operationResult)
                    || "1054016".equals(operationResult))) {
                executor.initSession();

                response =
                    requestClient.sendRequestForList(request, successClass,
                        failClasses);
                if (!(response instanceof BaseBeanRes)) {
                    getListener().onFailure(response);
                    return;
                }
            }

            getListener().onSuccess(response);
        } else {
            getListener().onFailure(response);
        }
    }
}
