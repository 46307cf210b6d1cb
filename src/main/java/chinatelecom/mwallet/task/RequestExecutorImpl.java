/*
 * Process-wide request executor that turns a send call into a task and runs it on a fixed pool of
 * three threads once a listener is attached. send and sendWithFailures only build the pending task
 * in the shared currentTask field; setListener then attaches the listener, submits the task and
 * keeps its Future for isAvailable. Tasks call initSession back to log in again when a reply
 * carries certain result codes.
 */
package chinatelecom.mwallet.task;

import chinatelecom.mwallet.CTWalletApplication;
import chinatelecom.mwallet.applet2.BusinessInfoRes;
import chinatelecom.mwallet.applet2.UserLoginRes;
import chinatelecom.mwallet.base.CarrierInfo;
import chinatelecom.mwallet.base.DeviceInfo;
import chinatelecom.mwallet.base.TransactionReq;
import chinatelecom.mwallet.http.RequestClient;
import chinatelecom.mwallet.network.RequestExecutor;
import chinatelecom.mwallet.network.RequestTask;
import chinatelecom.mwallet.util.CryptoUtils;
import chinatelecom.mwallet.util.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class RequestExecutorImpl implements RequestExecutor {

    /**
     * Created eagerly when the class loads; the constructor is private, so getInstance is the only
     * way in.
     */
    private static RequestExecutor instance = new RequestExecutorImpl();

    private ExecutorService pool = null;
    private RequestTask currentTask = null;
    private Future<?> future = null;

    private RequestExecutorImpl() {

        if (pool == null) {
            pool = Executors.newFixedThreadPool(3);
        }
    }

    public static RequestExecutor getInstance() {
        return instance;
    }

    /**
     * Logs in again to obtain a new session id.
     *
     * @return the user login response
     */
    final UserLoginRes initSession() {
        // Key version, key index and MAC are fixed strings, and the business list carries the
        // transaction, carrier and device parts in that order.
        BusinessInfoRes request = new BusinessInfoRes();
        request.setKeyVersion("01");
        request.setKeyIndex("01");
        request.setMac("12345678");

        List listDatas = new ArrayList<>();

        TransactionReq transactionReq = new TransactionReq();
        transactionReq.setTraceNo("00000000000000000000");
        // The stored user password is sent as its SHA-1 digest through CryptoUtils.
        transactionReq.setPwd(CryptoUtils.digestString(CTWalletApplication.userPassword, "SHA-1"));
        CarrierInfo carrierInfo = new CarrierInfo();
        carrierInfo.setImsi(CTWalletApplication.imsi);
        carrierInfo.setSeid(CTWalletApplication.seId);
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setImei(CTWalletApplication.imei);
        deviceInfo.setPhone(CTWalletApplication.deviceModel);
        listDatas.add(transactionReq);
        listDatas.add(carrierInfo);
        listDatas.add(deviceInfo);
        request.setBuiness(listDatas);

        RequestClient requestClient = new RequestClient(CTWalletApplication.url);
        UserLoginRes response = requestClient.sendRequest(request, UserLoginRes.class,
            Object.class);
        if (response != null) {
            // One resend on code 1054014; a second null or any other code is not retried.
            if ("1054014".equals(response.getOperationResult())) {
                response = requestClient.sendRequest(request, UserLoginRes.class,
                    Object.class);
            }
            // Only a code that parses to 0, such as 0 or 000, stores the new session id in
            // CTWalletApplication.sessionId; a non-numeric code makes Integer.valueOf throw
            // NumberFormatException to the caller.
            if (response != null && response.getOperationResult() != null
                && Integer.valueOf(response.getOperationResult()) == 0) {
                CTWalletApplication.sessionId = response.getSessionID();
                LogUtil.logError("new sessionId");
            }
        }
        return response;
    }

    @Override
    public void setListener(ResponseListener listener) {
        if (future != null) {
            future = null;
        }

        if (listener == null) {
            throw new RuntimeException("the listener not be null");
        }

        // Requires a prior send or sendWithFailures; calling setListener again without a new send
        // submits the same task again.
        currentTask.setListener(listener);
        future = pool.submit(currentTask);
    }

    @Override
    public void execute(Runnable task) {
        pool.submit(task);
    }

    @Override
    public void send(String serviceName, Object request, Class<?> successClz, Class<?> failureClz) {

        // A later send before setListener replaces the pending task, which then never runs.
        if (currentTask != null) {
            currentTask = null;
        }
        currentTask = new SingleRequestTask(this, request, successClz, failureClz, serviceName);
    }

    @Override
    public void sendWithFailures(String serviceName, Object request, Class<?> successClz,
        List<Class<?>> failureClzs) {

        if (currentTask != null) {
            currentTask = null;
        }
        currentTask =
            new ListRequestTask(this, request, successClz, failureClzs, serviceName);
    }

    /**
     * Cancels the last submitted request task with interruption and returns whether the cancel
     * succeeded; it returns false when nothing was submitted or the task already finished.
     */
    @Override
    public boolean isAvailable() {

        return future == null ? false : future.cancel(true);
    }
}
